/*
 * Declares a live emote list and an insert of one emote.
 */
package app.channel.data;

import androidx.lifecycle.LiveData;

import com.melnolor.firestream.data.model.twitch.Emote;

import java.util.List;

public interface EmoteDao {
    LiveData<List<Emote>> getEmotesLive();

    void insertEmote(Emote data);
}
