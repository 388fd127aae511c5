/*
 * Contract to store, look up by channel and clear BrbModule records.
 */
package app.channel.data;

import com.melnolor.firestream.data.model.elive.BrbModule;

public interface BrbDao {

    void insertBrbModule(BrbModule brbModule);

    BrbModule getBrbModule(String channelId);

    void deleteAllBrb();
}
