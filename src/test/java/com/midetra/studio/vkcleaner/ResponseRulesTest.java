/*
 * Unit checks for the response helpers that the list screens use: file size, duration and counter
 * formatting, image size choice, reading items and top-level keys from a reply, grouping post
 * attachments, and VKPost's text, attachment and date rules. payload passes JSON through
 * VKResponse.get as a full reply, so VKItems and VKFromResponse are tested on what a screen would
 * receive. Robolectric supplies the application context that the date string is read with.
 */
package com.midetra.studio.vkcleaner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.midetra.studio.vkcleaner.Response.Counter.VKCounter;
import com.midetra.studio.vkcleaner.Response.Duration.VKDuration;
import com.midetra.studio.vkcleaner.Response.FileSize.VKFileSize;
import com.midetra.studio.vkcleaner.Response.Photo.VKImageSize;
import com.midetra.studio.vkcleaner.Response.Photo.VKImageSizeType;
import com.midetra.studio.vkcleaner.Response.VK.VKFromResponse;
import com.midetra.studio.vkcleaner.Response.VK.VKItems;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKAttachments.VKAttachment;
import com.midetra.studio.vkcleaner.Response.VKAttachments.VKAttachments;
import com.midetra.studio.vkcleaner.Response.VKDocument;
import com.midetra.studio.vkcleaner.Response.VKPost.VKPost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The Response/* rules the list screens and the wall card rest on. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    /** The payload a screen gets from VKResponse.get of a {"response": {...}} reply. */
    private static String payload(String inner) throws Exception {
        // inner must be valid JSON text, since it is spliced into the object string.
        return VKResponse.get(new JSONObject("{\"response\":" + inner + "}"));
    }

    private static List<VKImageSize> sizes(String... types) {
        List<VKImageSize> list = new ArrayList<>();
        for (String t : types) {
            VKImageSize size = new VKImageSize();
            size.type = t;
            // Each url is u plus its type, so an expected url such as uw names the type that was
            // chosen.
            size.url = "u" + t;
            list.add(size);
        }
        return list;
    }

    @Test
    public void fileSizeTakesTheLargestWholeUnit() {
        // Each unit steps at 1024: 1023 stays in B and 1024 becomes 1 Kb.
        assertEquals("1023 B", VKFileSize.get(1023));
        assertEquals("1 Kb", VKFileSize.get(1024));
        // 1024*1024 - 1 is 1023.999 Kb and shows as 1023 Kb, so the count is floored, not rounded.
        assertEquals("1023 Kb", VKFileSize.get(1024L * 1024 - 1));
        assertEquals("1 Mb", VKFileSize.get(1024L * 1024));
        assertEquals("1 Gb", VKFileSize.get(1024L * 1024 * 1024));
        VKDocument doc = new VKDocument();
        // 1024 to the fourth power is past int range, so it is set as a long on a document and
        // read through getSize.
        doc.size = 1024L * 1024 * 1024 * 1024;
        assertEquals("1 Tb", doc.getSize());
    }

    @Test
    public void durationShowsHoursOnlyFromOneHour() {
        // Minutes and seconds are two digits each, and an hours field appears only from 3600;
        // 36061 is 10 h 1 min 1 s.
        assertEquals("00:00", VKDuration.get(0));
        assertEquals("01:05", VKDuration.get(65));
        assertEquals("59:59", VKDuration.get(3599));
        assertEquals("01:00:00", VKDuration.get(3600));
        assertEquals("10:01:01", VKDuration.get(36061));
    }

    @Test
    public void counterShortensFromThousandAndMillion() {
        assertEquals("999", VKCounter.get(999));
        assertEquals("1K", VKCounter.get(1000));
        // 999999 is 999.999 thousand and shows as 999K, so the value is cut down rather than
        // rounded up to 1M.
        assertEquals("999K", VKCounter.get(999999));
        assertEquals("1M", VKCounter.get(1000000));
    }

    @Test
    public void imageSizeFollowsEachPreferenceOrder() {
        List<VKImageSize> all = sizes("s", "m", "x", "o", "p", "q", "r", "y", "z", "w");
        // With all ten types present, large picks w and medium picks q, so each method walks its
        // own order.
        assertEquals("uw", VKImageSizeType.getLargeImage(all));
        assertEquals("uq", VKImageSizeType.getMediumImage(all));
        List<VKImageSize> some = sizes("s", "x", "r");
        // From s, x and r, large chooses r but medium chooses x, so the two orders rank r and x
        // differently.
        assertEquals("ur", VKImageSizeType.getLargeImage(some));
        assertEquals("ux", VKImageSizeType.getMediumImage(some));
        // A list with no known type yields an empty string, not null.
        assertEquals("", VKImageSizeType.getLargeImage(sizes("a")));
        assertEquals("", VKImageSizeType.getMediumImage(sizes("a")));
    }

    @Test
    public void itemsReturnsTheListOrAnEmptyOne() throws Exception {
        // Nested objects inside items keep their fields when the array is returned as text.
        String list = VKItems.get(payload(
                "{\"left\":2,\"items\":[{\"text\":\"t\",\"user\":{\"name\":\"Ann\"}}]}"));
        JSONArray items = new JSONArray(list);
        assertEquals(1, items.length());
        assertEquals("Ann", items.getJSONObject(0).getJSONObject("user").getString("name"));
        // Without an items key the result is the text [], not null.
        assertEquals("[]", VKItems.get(payload("{\"left\":0}")));
    }

    @Test
    public void fromResponseReadsTopLevelKeysOnly() throws Exception {
        // deleted_posts holds a nested user object, which the last assertion shows is not
        // searched.
        String resp = payload("{\"deleted_posts\":[{\"user\":{\"name\":\"Ann\"}}],\"lefted_count\":0}");
        // lefted_count comes back as the integer 0.
        assertEquals(0, VKFromResponse.get(resp, "lefted_count"));
        assertEquals(1, ((JSONArray) VKFromResponse.get(resp, "deleted_posts")).length());
        // A key absent from the top level gives null, even one found inside a nested object.
        assertNull(VKFromResponse.get(resp, "left"));
        assertNull(VKFromResponse.get(resp, "user"));
    }

    @Test
    public void attachmentsAreGroupedByType() {
        // Six entries: two photos, a doc, a video, an audio, and an empty object with no type set.
        String json = "{\"attachments\":[{\"photo\":{}},{\"doc\":{}},{\"photo\":{}},"
                + "{\"video\":{}},{\"audio\":{}},{}]}";
        List<VKAttachment> in = new Gson().fromJson(json, VKPost.class).attachments;
        VKAttachments groups = new VKAttachments(in);
        // Photos keep their order from the post, and the doc entry is read from the document
        // field.
        assertEquals(Arrays.asList(in.get(0).photo, in.get(2).photo), groups.getPhotoAttachments());
        assertEquals(Arrays.asList(in.get(1).document), groups.getDocumentAttachments());
        assertEquals(Arrays.asList(in.get(3).video), groups.getVideoAttachments());
        assertEquals(Arrays.asList(in.get(4).audio), groups.getAudioAttachments());
        assertTrue(groups.hasPhotos() && groups.hasDocuments() && groups.hasVideos() && groups.hasAudios());
        // The empty sixth entry on its own yields no group of any kind.
        VKAttachments none = new VKAttachments(in.subList(5, 6));
        assertFalse(none.hasPhotos() || none.hasDocuments() || none.hasVideos() || none.hasAudios());
    }

    @Test
    public void postHasTextOnlyWhenNotEmpty() {
        VKPost post = new VKPost();
        // A null text and an empty string both count as no text.
        assertFalse(post.hasText());
        post.text = "";
        assertFalse(post.hasText());
        post.text = "a";
        assertTrue(post.hasText());
    }

    @Test
    public void postHasAttachmentsOnlyWhenListNotEmpty() {
        // Gson leaves attachments null for {} and empty for [], and both count as none; a single
        // entry counts even when it is empty.
        List<VKPost> posts = new Gson().fromJson("[{},{\"attachments\":[]},{\"attachments\":[{}]}]",
                new TypeToken<List<VKPost>>() {}.getType());
        assertFalse(posts.get(0).hasAttachments());
        assertFalse(posts.get(1).hasAttachments());
        assertTrue(posts.get(2).hasAttachments());
    }

    @Test
    public void postDateIsSecondsShownAsPublishedDay() {
        VKPost post = new VKPost();
        post.date = 1700049600L; // 2023-11-15 12:00 UTC: the same day in any zone within 11 hours
        // The Published prefix and the day.month.year form come from getDate with the application
        // context.
        assertEquals("Published 15.11.2023", post.getDate(RuntimeEnvironment.getApplication()));
    }
}
