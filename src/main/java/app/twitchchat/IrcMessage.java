package app.twitchchat;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchGroup;
import kotlin.text.MatchGroupCollection;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class IrcMessage {

    private final String rawMessage;
    private String emotes;
    private String color;
    private String channel;
    private long timestamp;
    private String badges;
    private String displayName;
    private String messageId;
    private String message;
    private String command;
    private String clientName;
    private String tags;

    public IrcMessage(String rawMessage) {
        this.rawMessage = rawMessage;
        displayName = "";
        messageId = "";
        command = "UNKNOWN";

        parse();
    }


    private void parse() {
        int tagsEnd = rawMessage.indexOf(' ');
        String tagSection = !rawMessage.startsWith("@") ? "" : (tagsEnd < 0 ? rawMessage : rawMessage.substring(0, tagsEnd));
        List parts = StringsKt.split(tagSection, new String[]{";"}, false, 0);

        for (String part : (Iterable<String>) parts) {
            if (StringsKt.startsWith(part, "emotes=", false)) {
                emotes = StringsKt.drop(part, 7);
            } else if (StringsKt.startsWith(part, "badges=", false)) {
                badges = StringsKt.drop(part, 7);
            } else if (StringsKt.startsWith(part, "@badges=", false)) {
                badges = StringsKt.drop(part, 8);
            } else if (StringsKt.startsWith(part, "color=", false)) {
                color = StringsKt.drop(part, 6);
            } else if (StringsKt.startsWith(part, "display-name=", false)) {
                displayName = (String) StringsKt.split(part, new String[]{"="}, false, 0).get(1);
            } else if (StringsKt.startsWith(part, "tmi-sent-ts=", false)) {

                long ts;
                try {
                    ts = Long.parseLong((String) StringsKt.split(part, new String[]{"="}, false, 0).get(1));
                } catch (Exception ignored) {
                    try {
                        ts = Long.parseLong((String) StringsKt.split((String) StringsKt.split(part, new String[]{"="}, false, 0).get(1), new String[]{" "}, false, 0).get(0));
                    } catch (Exception e) {
                        ts = timestamp;
                    }
                }

                timestamp = ts;
            } else if (StringsKt.startsWith(part, "id=", false)) {
                messageId = (String) StringsKt.split(part, new String[]{"="}, false, 0).get(1);
            }
        }

        Regex tagsOnly = new Regex("^(?:@(?<tags>.+?) )?(?<clientName>.+?)(?: (?<command>[A-Z0-9]+) )(?:#(?<channel>.*?) ?)?(?<payload>[:\\-\\+](?<message>.+))?$");

        try {
            if (tagsOnly.matches(rawMessage)) {

                MatchResult match = tagsOnly.matchEntire(rawMessage);
                assert match != null;
                MatchGroupCollection groups = match.getGroups();

                try {
                    tags = groups.get(1).getValue();
                } catch (Exception ignored) {
                }

                try {
                    MatchGroup group = groups.get(2);
                    clientName = group.getValue();
                } catch (Exception ignored) {
                }

                try {
                    MatchGroup group = groups.get(3);
                    command = group.getValue();
                } catch (Exception ignored) {
                }

                try {
                    MatchGroup group = groups.get(4);
                    channel = group.getValue();
                } catch (Exception ignored) {
                }

                try {
                    MatchGroup group = groups.get(6);
                    message = StringsKt.replace(StringsKt.removePrefix(group.getValue(), "\u0001ACTION "), "\u0001", "", false);
                } catch (Exception ignored) {

                }

                return;
            }
        } catch (Exception ignored) {
        }


        // Fallback for messages whose prefix has the ":nick!user@host" form
        try {
            Regex regex = new Regex("^(?:@(?<tags>.+?) )?:(?<clientName>.+?)!.+?(?: (?<command>[A-Z0-9]+) )(?:(?<channel>.*?) ?)??(?<payload>[:\\-\\+](?<message>.+))$");

            if (regex.matches(rawMessage)) {
                MatchResult match = regex.matchEntire(rawMessage);
                assert match != null;
                MatchGroupCollection groups = match.getGroups();

                try {
                    tags = groups.get(1).getValue();
                } catch (Exception ignored) {
                }

                try {
                    MatchGroup group = groups.get(2);
                    clientName = group.getValue();
                } catch (Exception ignored) {
                }

                try {
                    MatchGroup group = groups.get(3);
                    command = group.getValue();
                } catch (Exception ignored) {
                }

                try {
                    MatchGroup group = groups.get(4);
                    channel = group.getValue();
                } catch (Exception ignored) {
                }

                MatchGroup group = groups.get(6);
                message = StringsKt.replace(StringsKt.removePrefix(group.getValue(), "\u0001ACTION "), "\u0001", "", false);
            }
        } catch (Exception ignored) {
        }
    }

    public final String badges() {
        return badges;
    }

    public final String color() {
        return color;
    }

    public final String command() {
        return command;
    }

    public final String user() {
        return displayName;
    }

    public final String emotes() {
        return emotes;
    }

    public final String id() {
        return messageId;
    }

    public final String text() {
        return message;
    }

    public final String channel() {
        return channel;
    }

    public final String getClientName() {
        return clientName;
    }

    public final String tags() {
        return tags;
    }

    public final long timestamp() {
        return timestamp;
    }

    public final boolean isChatMessage() {
        return Intrinsics.areEqual(command, "PRIVMSG");
    }

}
