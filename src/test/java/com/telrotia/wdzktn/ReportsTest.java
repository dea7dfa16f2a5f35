/*
 * Checks that level updates and level, custom and ad reports reach their report paths on a started
 * game, and that report calls given an empty argument throw IllegalArgumentException.
 */
package com.telrotia.wdzktn;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.telrotia.smallgamesdk.report.ReportHelper;

import org.junit.Test;

public class ReportsTest extends AppTestBase {

    @Test
    public void gameReportsReachBothPlatforms() {
        startGame();
        // One update reaches two paths: type and val go to one, the level as point to the other.
        AppActivity.updateLevelData("3", "100");
        assertTrue(awaitRequest("/api/update_user").contains("type=3, val=100"));
        assertTrue(awaitRequest("/mobile/MiniGame/reportPoint").contains("point=3"));

        AppActivity.trackLevelData("level1", "complete", "35");
        assertTrue(awaitRequest("/api/level").contains("level_name=level1"));
        // The custom and ad reports are called directly on the report helper, not through the
        // activity.
        ReportHelper.getInstance().trackCustomData("open_shop");
        assertTrue(awaitRequest("/api/incident").contains("incid_id=open_shop"));
        ReportHelper.getInstance().trackAdData("945100004", "click");
        assertTrue(awaitRequest("/api/ad").contains("ad_id=945100004"));
    }

    @Test
    public void reportsRefuseMissingArguments() {
        // The throw is synchronous and needs no started game, since this test never starts one.
        assertThrows(IllegalArgumentException.class, () -> AppActivity.trackLevelData("level1", "complete", ""));
        assertThrows(IllegalArgumentException.class, () -> ReportHelper.getInstance().trackCustomData(""));
    }
}
