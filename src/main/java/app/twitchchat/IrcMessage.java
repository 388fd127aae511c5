package app.twitchchat;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import sc.f_2;
import sc.g_2;
import sc.h_2;
import sc.j_2;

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

    public IrcMessage(String rawMessage) {
        this.rawMessage = rawMessage;
        displayName = "";
        messageId = "";
        command = "UNKNOWN";

        parse();
    }


    private void parse() {
        List parts = sc.l_2.v0(rawMessage, new String[]{";"}, false, 0, 6, null);

        for (String part : (Iterable<String>) parts) {
            if (sc.l_2.D(part, ("emotes="), false, 2, null)) {
                emotes = sc.l_2.O0(part, 7);
            } else if (sc.l_2.D(part, ("badges="), false, 2, null)) {
                badges = sc.l_2.O0(part, 7);
            } else if (sc.l_2.D(part, ("@badges="), false, 2, null)) {
                badges = sc.l_2.O0(part, 8);
            } else if (sc.l_2.D(part, ("color="), false, 2, null)) {
                color = sc.l_2.O0(part, 6);
            } else if (sc.l_2.D(part, "display-name=", false, 2, null)) {
                displayName = (String) sc.l_2.v0(part, new String[]{"="}, false, 0, 6, null).get(1);
            } else if (sc.l_2.D(part, "tmi-sent-ts=", false, 2, null)) {

                long ts;
                try {
                    ts = Long.parseLong((String) sc.l_2.v0(part, new String[]{"="}, false, 0, 6, null).get(1));
                } catch (Exception ignored) {
                    ts = Long.parseLong((String) sc.l_2.v0((String) sc.l_2.v0(part, new String[]{"="}, false, 0, 6, null).get(1), new String[]{" "}, false, 0, 6, null).get(0));
                }

                timestamp = ts;
            } else if (sc.l_2.D(part, "id=", false, 2, null)) {
                messageId = (String) sc.l_2.v0(part, new String[]{"="}, false, 0, 6, null).get(1);
            }
        }

        j_2 tagsOnly = new j_2("^(?:@(?<tags>.+?) )?(?<clientName>.+?)(?: (?<command>[A-Z0-9]+) )(?:#(?<channel>.*?) ?)?(?<payload>[:\\-\\+](?<message>.+))?$");

        try {
            if (tagsOnly.c(rawMessage)) {

                h_2 match = tagsOnly.b(rawMessage);
                assert match != null;
                g_2 groups = match.a();

                try {
                    f_2 group = groups.get(1);
                    clientName = group.a();
                } catch (Exception ignored) {
                }

                try {
                    f_2 group = groups.get(3);
                    command = group.a();
                } catch (Exception ignored) {
                }

                try {
                    f_2 group = groups.get(5);
                    channel = group.a();
                } catch (Exception ignored) {
                }

                try {
                    f_2 group = groups.get(6);
                    message = sc.l_2.z(sc.l_2.l0(group.a(), "\u0001ACTION "), "\u0001", "", false, 4, null);
                } catch (Exception ignored) {

                }

                return;
            }
        } catch (Exception ignored) {
        }


        // Fallback for messages whose prefix has the ":nick!user@host" form
        try {
            j_2 regex = new j_2("^(?:@(?<tags>.+?) )?:(?<clientName>.+?)!.+?(?: (?<command>[A-Z0-9]+) )(?:(?<channel>.*?) ?)??(?<payload>[:\\-\\+](?<message>.+))$");

            if (regex.c(rawMessage)) {
                h_2 match = regex.b(rawMessage);
                assert match != null;
                g_2 groups = match.a();

                try {
                    f_2 group = groups.get(1);
                    clientName = group.a();
                } catch (Exception ignored) {
                }

                try {
                    f_2 group = groups.get(3);
                    command = group.a();
                } catch (Exception ignored) {
                }

                try {
                    f_2 group = groups.get(5);
                    channel = group.a();
                } catch (Exception ignored) {
                }

                f_2 group = groups.get(6);
                message = sc.l_2.z(sc.l_2.l0(group.a(), "\u0001ACTION "), "\u0001", "", false, 4, null);
            }
        } catch (Exception ignored) {
        }
    }

    public final String getBadges() {
        return badges;
    }

    public final String getColor() {
        return color;
    }

    public final String getCommand() {
        return command;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getEmotes() {
        return emotes;
    }

    public final String getMessageId() {
        return messageId;
    }

    public final String getMessage() {
        return message;
    }

    public final String getChannel() {
        return channel;
    }

    public final String getClientName() {
        return clientName;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean isPrivMsg() {
        return Intrinsics.areEqual(command, "PRIVMSG");
    }

}
