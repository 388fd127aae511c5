/*
 * Declares live and one-shot lookups of a MeChannel by id, an insert, int-returning update and
 * remove keyed by id, session and twUsername, and a clear.
 */
package app.channel.data;

import androidx.lifecycle.LiveData;

import com.melnolor.firestream.data.model.MeChannel;

import io.reactivex.Maybe;

public interface MeChannelDao {
    LiveData<MeChannel> getChannelLive(String id);

    Maybe<MeChannel> getChannel(String id);

    void insertChannel(MeChannel data);

    /**
     * Only forwards to insertChannel.
     */
    default void insert(MeChannel channel) {
        insertChannel(channel);
    }

    int updateChannel(String id, String session, String twUsername);

    int removeChannel(String id, String session, String twUsername);

    void deleteAll();
}
