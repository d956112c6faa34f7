/*
 * Checks SettingsEntry against JSON text, parcels and resources that Robolectric provides. Entries
 * are read from a stream, and any field they lack takes its value from resources. Non-object
 * values and empty input must be rejected. A parcel is written, rewound and read back two records
 * at a time, the second of which holds malformed JSON.
 */
package max.music_cyclon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.res.Resources;
import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsEntryTest {
    /**
     * Turns text into the UTF-8 bytes that parseStream reads.
     */
    private static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void parseStreamReadsEntriesWithResourceDefaults() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The first entry sets one key to 5; the second is empty, so every value read from it is a
        // default.
        JSONObject doc = new JSONObject()
                .put("first", new JSONObject().put(Lookup.subSequence("nwee", 157), 5))
                .put("second", new JSONObject());

        List<SettingsEntry> entries = SettingsEntry.parseStream(stream(doc.toString()));

        // The test expects entries in the order they appear in the document.
        assertEquals(2, entries.size());
        assertEquals("first", entries.get(0).getName());
        assertEquals(5, entries.get(0).getSize(res));
        assertEquals("second", entries.get(1).getName());
        // These are the values for an entry with no keys: 100, true, false, false, 7, the empty
        // string and 0.
        assertEquals(100, entries.get(1).getSize(res));
        assertEquals(true, entries.get(1).shouldShuffle(res));
        assertEquals(false, entries.get(1).shouldUseAlbums(res));
        assertEquals(false, entries.get(1).shouldStartWhenCharging(res));
        assertEquals(7, entries.get(1).getDownloadInterval(res));
        assertEquals("", entries.get(1).getQuery(res));
        assertEquals(0L, entries.get(1).getLastRun());
    }

    @Test
    public void parseRejectsNonObjectValueAndEmptyStream() {
        // A top-level value that is a number rather than an object must fail, and so must a stream
        // with no text.
        assertThrows(JSONException.class, () -> SettingsEntry.parseAll("{\"a\": 1}"));
        assertThrows(JSONException.class, () -> SettingsEntry.parseStream(stream("")));
    }

    @Test
    public void parcelRoundTripAndMalformedJson() throws Exception {
        Parcel parcel = Parcel.obtain();
        // Writes one entry, then a second record by hand as two strings, a name and then JSON
        // text.
        new SettingsEntry("mix", new JSONObject().put("k", 3)).writeToParcel(parcel, 0);
        parcel.writeString("mix");
        parcel.writeString("{not json");
        // Rewinds so that reading starts at the first record and not at the end of what was
        // written.
        parcel.setDataPosition(0);

        SettingsEntry back = SettingsEntry.CREATOR.createFromParcel(parcel);
        assertEquals("mix", back.getName());
        // The JSON comes back in compact form.
        assertEquals("{\"k\":3}", back.getJson().toString());

        // The malformed JSON does not throw. The test expects this name to equal the Strings
        // call's result and the object to hold one key.
        SettingsEntry fresh = SettingsEntry.CREATOR.createFromParcel(parcel);
        assertEquals(Strings.toString(65, "/--!"), fresh.getName());
        assertEquals(1, fresh.getJson().length());
        parcel.recycle();
    }

    @Test
    public void getTimestampThrowsWhenAbsent() {
        // getTimestamp on an entry without that value must throw; any RuntimeException subclass
        // passes.
        assertThrows(RuntimeException.class, () -> new SettingsEntry("a", new JSONObject()).getTimestamp());
    }
}
