package app.channel.data;

import androidx.lifecycle.LiveData;

import com.melnolor.firestream.data.model.MeChannel;

public interface MeChannelDao {
    LiveData<MeChannel> getChannelLive(String id);

    void insertChannel(MeChannel data);

    /**
     * id, session and twUsername are all Strings, so swapped arguments still compile.
     */
    int updateChannel(String id, String session, String twUsername);

    int removeChannel(String id, String session, String twUsername);

    void deleteAll();
}
