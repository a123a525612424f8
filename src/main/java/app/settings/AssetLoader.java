package app.settings;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a bundled asset as UTF-8 text.
 */
public class AssetLoader {

    /**
     * Returns "" when the asset is missing or can't be read.
     */
    public static String read(Context context, String fileName) {
        try (InputStream input = context.getAssets().open(fileName)) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

}
