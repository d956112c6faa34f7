/*
 * Holds one named settings record whose values live in a JSON object. Each getter reads a key with
 * a default taken from Android resources, so missing or unusable keys fall back to app defaults.
 * writeAllToStream nests every entry's JSON under its name in one root object and writes it out.
 * parseStream reads the whole stream back as text, and parseAll rebuilds one entry per top-level
 * key. Parcelable support writes the name and then the JSON text, and the creator reads them back
 * in that same order.
 */
package max.music_cyclon;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsEntry implements Parcelable {
    private String name;
    private JSONObject json;

    /**
     * Shared by every call to generateId.
     */
    private static final Random RANDOM = new Random();

    public SettingsEntry(String name) {
        // The id is derived from the name plus a random int, so two entries with the same name
        // usually get different ids.
        this(name, generateId(name));
    }

    /**
     * Stores the id in a fresh JSON object and turns the checked JSONException into an unchecked
     * one.
     */
    public SettingsEntry(String name, long id) {
        this(name, new JSONObject());

        try {
            json.put(Strings.toString(3, "j`"), id);
        } catch (JSONException e) {
            throw new RuntimeException(Strings.toString(4, "Bdokmm*xiyzf~v2zp4"));
        }
    }

    public SettingsEntry(String name, JSONObject json) {
        this.name = name;
        // The object is kept by reference, so later puts such as updateTimestamp also change the
        // caller's JSONObject.
        this.json = json;
    }

    /**
     * If two entries share a name, the later put replaces the earlier one, so only the last
     * survives; an empty iterable writes an empty object.
     */
    public static void writeAllToStream(Iterable<SettingsEntry> entries, OutputStream stream) throws JSONException, IOException {
        JSONObject root = new JSONObject();

            for (SettingsEntry entry : entries) {
                root.put(entry.getName(), entry.getJson());
            }

        stream.write(root.toString().getBytes(Strings.toString(819, "F@S;/")));
    }

    private static String readStreamAsString(InputStream stream) {
        // Only the first token is read; an empty stream yields an empty string, which the
        // JSONObject constructor in parseAll then rejects with JSONException.
        Scanner scanner = new Scanner(stream).useDelimiter(Strings.toString(12, "PL"));
        return scanner.hasNext() ? scanner.next() : "";
    }

    public static List<SettingsEntry> parseAll(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        List<SettingsEntry> result = new ArrayList<>();

        Iterator<String> keys = json.keys();

        while (keys.hasNext()) {
            String name = keys.next();
            // Every top-level value must itself be an object, otherwise getJSONObject throws
            // JSONException; result order follows the key iterator, not the file.
            result.add(new SettingsEntry(name, json.getJSONObject(name)));
        }
        return result;
    }

    public static long generateId(String name) {
        // The addition is done in int before widening to long, so it wraps on overflow: nextInt
        // 2000000000 plus hashCode 500000000 gives -1794967296.
        return RANDOM.nextInt() + name.hashCode();
    }

    public static List<SettingsEntry> parseStream(InputStream stream) throws JSONException {
        return parseAll(readStreamAsString(stream));
    }

    public JSONObject getJson() {
        return json;
    }

    public boolean shouldUseAlbums(Resources resources) {
        // optBoolean returns the resource default when the key is absent or its value cannot be
        // read as a boolean.
        return json.optBoolean(Lookup.subSequence("&'0\t64;/6/", 83), resources.getBoolean(R.bool.use_albums));
    }

    @Override
    public int describeContents() {
        // Only strings are written, no file descriptors, so no special contents flags.
        return 0;
    }

    public boolean shouldShuffle(Resources resources) {
        return json.optBoolean(Strings.toString(43, "ymcj`}"), resources.getBoolean(R.bool.random));
    }

    public void updateTimestamp() {
        try {
            // Overwrites any earlier value under that key each time it is called.
            json.put(Strings.toString(3, "oevrX}ynjxh"), System.currentTimeMillis());
        } catch (JSONException e) {
            throw new RuntimeException(Strings.toString(285, "[\u007fvldf#pj&tm}*gm~zPeavr`p7"));
        }
    }

    public String getName() {
        return name;
    }

    public int getSize(Resources resources) {
        return json.optInt(Lookup.subSequence("nwee", 157), resources.getInteger(R.integer.size));
    }

    public long getTimestamp() {
        try {
            // Unlike the opt getters, there is no default here: a missing or non-numeric value
            // raises a RuntimeException.
            return json.getLong(Lookup.subSequence("6$", -33));
        } catch (JSONException e) {
            throw new RuntimeException(Lookup.subSequence("Naavxu3|te7vv:rx<", 1197));
        }
    }

    public String getQuery(Resources resources) {
        return json.optString(Strings.toString(-69, "jixlf"), resources.getString(R.string.query));
    }

    public long getLastRun() {
        // Returns 0 when the key has never been set.
        return json.optLong(Strings.toString(-54, "&*?9\u0011: 53'1"), 0L);
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean shouldStartWhenCharging(Resources resources) {
        return json.optBoolean(Strings.toString(-60, "71'5<\u0016)#-?)&>6"), resources.getBoolean(R.bool.start_charging));
    }

    public int getDownloadInterval(Resources resources) {
        return json.optInt(Strings.toString(693, "qy`vuuzxBwq4$05%)"), resources.getInteger(R.integer.download_interval));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // createFromParcel reads these back in the same order: name first, then JSON text.
        dest.writeString(json.toString());
    }

    public static final Parcelable.Creator<SettingsEntry> CREATOR = new ParcelFactory();

    private static class ParcelFactory implements Parcelable.Creator<SettingsEntry> {
        @Override
        public SettingsEntry createFromParcel(Parcel parcel) {
            try {
                return new SettingsEntry(parcel.readString(), new JSONObject(parcel.readString()));
            } catch (JSONException e) {
                // On malformed JSON the parcel data is dropped and a new entry with a fresh random
                // id is returned instead.
                return new SettingsEntry(Strings.toString(65, "/--!"));
            }
        }

        @Override
        public SettingsEntry[] newArray(int size) {
            return new SettingsEntry[size];
        }
    }
}
