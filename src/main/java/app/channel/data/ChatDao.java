/*
 * Contract for chat message storage: live and paged reads, inserts, trims, and deletes or delete
 * marks by id or user. The two default insert methods differ only in whether trimChatMsgs runs
 * after insertChatMsg.
 */
package app.channel.data;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.melnolor.firestream.data.model.chat.ChatMsg;

import java.util.List;

public interface ChatDao {

    LiveData<List<ChatMsg>> observeChatMsgs();

    void markChatMsgDeletedByTwId(String twId);

    DataSource.Factory<Integer, ChatMsg> pagingChatMsgs();

    void trimChatMsgs();

    default public void insertAndTrimChatMsgs(ChatMsg chatMsg) {
        insertChatMsg(chatMsg);
        trimChatMsgs();
    }

    void insertChatMsg(ChatMsg chatMsg);

    void markChatMsgsDeletedByUser(String displayName);

    void deleteChatMsgsByUser(String user);


    default void insertChatMsgNoTrim(ChatMsg chatMsg) {
        insertChatMsg(chatMsg);
    }

    void deleteAllChatMsgs();
}
