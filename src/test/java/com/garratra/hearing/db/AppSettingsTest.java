/*
 * Checks that AppSettings keeps one stored value behind several getter and setter names, so
 * screens using different names read the same data. It also checks the defaults a fresh install
 * returns, and that saveCookie keeps only Set-Cookie headers.
 */
package com.garratra.hearing.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garratra.hearing.util.PlatformUserInfo;

import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values written under one name are read under the others, as the screens that write and read them expect. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * The shared settings instance for the test application.
     */
    AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void defaultsKeepTheReadersWorking() {
        // The task flags default to a six-character string, and the task status returns the same
        // string.
        assertEquals(6, settings.getTaskFlags().length());
        assertEquals(settings.getTaskFlags(), settings.getTaskStatus());
        assertTrue(settings.isGuideRequired());
        assertNull(settings.getPlatformUserInfo());
        // A threshold read with nothing saved falls between 0 and 16.
        int row = AppSettings.getThreshold(0, 1);
        assertTrue(row >= 0 && row <= 16);
    }

    @Test
    public void oneStoredValueServesEachOfItsNames() {
        settings.saveTaskState("110102");
        assertEquals("110102", settings.getTaskFlags());
        // getTaskStatus returns the saved flags, so its sixth character is the last digit of
        // 110102.
        assertEquals('2', settings.getTaskStatus().charAt(5));

        settings.setBalance(12.5f);
        settings.setRedPacketBalance(3f);
        settings.setListenBeanBalance(40f);
        // getBalance returns an int, so 12.5 is truncated to 12, while the static getters keep
        // 12.5.
        assertEquals(12, settings.getBalance());
        assertEquals(12.5, AppSettings.getCashBalance(), 0.001);
        assertEquals(12.5, AppSettings.getAccountBalance(), 0.001);
        assertEquals(3, settings.getRedPacket());
        assertEquals(3.0, AppSettings.getSecondBalance(), 0.001);
        assertEquals(3.0, AppSettings.getRedPackageSum(), 0.001);
        assertEquals(40, settings.getTingDou());
        assertEquals(40.0, AppSettings.getPointCount(), 0.001);

        settings.setFirstTestDone(true);
        // A single flag answers both the questionnaire and the survey question.
        assertTrue(settings.hasDoneQuestionnaire());
        assertTrue(settings.isSurveyDone());

        PlatformUserInfo user = new PlatformUserInfo();
        user.setUid("u-1");
        user.setPlatform("QQ");
        settings.savePlatformUserInfo(user);
        assertEquals("u-1", settings.getPlatformUserInfo().getUid());
        // The platform passed to setPlatform is read back through getType.
        assertEquals("QQ", settings.getPlatformUserInfo().getType());
        // Setting a null platform user removes the stored info, so the reader returns null again.
        settings.setPlatformUser(null);
        assertNull(settings.getPlatformUserInfo());

        AppSettings.saveFix(3, 55f);
        // Index 3 keeps 55 under both the calibration and the reference-level name.
        assertEquals(55f, AppSettings.getCalibration(3), 0.001);
        assertEquals(55f, AppSettings.getReferenceLevel(3), 0.001);

        settings.setGuideShown();
        assertFalse(settings.isGuideRequired());
    }

    @Test
    public void onlySetCookieHeadersAreKeptAsTheCookie() {
        settings.saveCookie(new BasicHeader("Content-Type", "application/json"));
        // Only this header is kept, and only its first name=value pair before the semicolon.
        // Saving other headers before or after it leaves it unchanged.
        settings.saveCookie(new BasicHeader("Set-Cookie", "JSESSIONID=abc; Path=/"));
        settings.saveCookie(new BasicHeader("Date", "today"));
        assertEquals("JSESSIONID=abc", settings.getCookie());
    }
}
