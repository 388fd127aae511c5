/*
 * Declares a bulk insert of tips and a random single-tip read.
 */
package app.channel.data;

import com.melnolor.firestream.data.model.tod.TipsOfDay;

import java.util.List;

public interface TipsDao {
    void insertAll(List<TipsOfDay> tipsDataList);

    TipsOfDay getRandomTip();
}
