/*
 * Tells RecyclerView's DiffUtil how two snapshots of chat messages differ: two entries count as
 * the same message when their ids match, and as unchanged when ChatMsg equality holds.
 */
package app.twitchchat;

import androidx.recyclerview.widget.DiffUtil;

import com.melnolor.firestream.data.model.chat.ChatMsg;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ChatDiffCallback extends DiffUtil.Callback {

    private final ArrayList<ChatMsg> oldChat;
    private final ArrayList<ChatMsg> newChat;

    public ChatDiffCallback(ArrayList<ChatMsg> oldChat, ArrayList<ChatMsg> newChat) {
        this.oldChat = oldChat;
        this.newChat = newChat;
    }

    @Override
    public int getOldListSize() {
        return oldChat.size();
    }

    @Override
    public int getNewListSize() {
        return newChat.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Intrinsics.areEqual(oldChat.get(oldItemPosition), newChat.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests on the id alone, so a message whose other fields change keeps its row and
        // only gets a content update.
        return oldChat.get(oldItemPosition).get_id() == newChat.get(newItemPosition).get_id();
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Any exception from the lookups, such as a position outside either list, is swallowed and
        // gives no payload.
        try {
            ChatMsg chatMsg = newChat.get(newItemPosition);

            int id = oldChat.get(oldItemPosition).component1();

            if (chatMsg.get_id() != id) {
                return chatMsg;
            }

        } catch (Exception ignored) {

        }

        return null;
    }
}
