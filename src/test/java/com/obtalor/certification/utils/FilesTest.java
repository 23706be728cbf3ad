/*
 * Exercises FJFile's write, read, copy, rename, tree copy, search and delete on a temporary
 * directory, then FileUtil's key lookups in assets, then JarResLoader and SDKDrawableUtil loading
 * class-path images whose English variant is chosen by the default locale. Each assertion fixes
 * one expected result, including the empty string or null the helpers give for files that don't
 * exist.
 */
package com.obtalor.certification.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FJFile and FileUtil; JarResLoader and SDKDrawableUtil. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    @Test
    public void fileHelpers() throws Exception {
        String dir = Files.createTempDirectory("fjfile").toString();
        // Writing into a/b is expected to succeed without those folders being created first.
        assertTrue(FJFile.write(dir + "/a/b/note.txt", "  你好\n"));
        // The fourth argument true appends, so the file ends as "  你好\n世界".
        assertTrue(FJFile.write(dir + "/a/b/note.txt", "世界", "UTF-8", true));
        // read is expected to drop the two leading spaces that readToString keeps.
        assertEquals("你好\n世界", FJFile.read(dir + "/a/b/note.txt"));
        assertEquals("  你好\n世界", FJFile.readToString(dir + "/a/b/note.txt"));
        // For a missing file read gives an empty string while readToString gives null, so callers
        // must check each result differently.
        assertEquals("", FJFile.read(dir + "/missing.txt"));
        assertNull(FJFile.readToString(dir + "/missing.txt"));

        assertTrue(FJFile.copy(dir + "/a/b/note.txt", dir + "/c/copy.txt"));
        try { // bare names: files in the working directory
            assertTrue(FJFile.write("fjfile-bare.txt", "x"));
            assertTrue(FJFile.copy(dir + "/a/b/note.txt", "fjfile-bare-copy.txt"));
            // Renaming onto an existing name is expected to replace it: afterwards the file holds
            // the copied note, not "x".
            assertTrue(FJFile.rename("fjfile-bare-copy.txt", "fjfile-bare.txt"));
            assertEquals("你好\n世界", FJFile.read("fjfile-bare.txt"));
        } finally {
            // The finally block removes both files from the working directory even when an
            // assertion above fails.
            new File("fjfile-bare.txt").delete();
            new File("fjfile-bare-copy.txt").delete();
        }
        // The copy must match its source byte for byte.
        assertArrayEquals(FJFile.readbyte(dir + "/a/b/note.txt"), FJFile.readbyte(dir + "/c/copy.txt"));
        // xcopy copies a whole tree, so a/b/note.txt reappears as x/b/note.txt; a missing source
        // gives false.
        assertTrue(FJFile.xcopy(dir + "/a", dir + "/x"));
        assertTrue(new File(dir + "/x/b/note.txt").isFile());
        assertFalse(FJFile.xcopy(dir + "/nothing", dir + "/y"));

        // rename also moves a file between folders and replaces the note.txt already there,
        // leaving nothing at the old path.
        assertTrue(FJFile.rename(dir + "/c/copy.txt", dir + "/a/b/note.txt"));
        assertFalse(new File(dir + "/c/copy.txt").exists());
        // Renaming a source that no longer exists gives false.
        assertFalse(FJFile.rename(dir + "/c/copy.txt", dir + "/d.txt"));

        FJFile.write(dir + "/f/abc", "1");
        FJFile.write(dir + "/f/abcd", "2");
        FJFile.write(dir + "/f/abc_1.png", "3");
        assertNull(FJFile.getFileStartsWith(dir + "/f", "ab"));
        // Of the three names, only abcd ends with "bcd".
        assertEquals("abcd", FJFile.getFileEndsWith(dir + "/f", "bcd").getName());
        File found = FJFile.getFileStartsWith(dir + "/f", "abc");
        // Either of two names is accepted, so the test does not rely on which match is returned.
        assertTrue(found.getName().equals("abc") || found.getName().equals("abc_1.png"));

        // delete removes a folder that still holds files and subfolders, and gives false once it
        // is gone.
        assertTrue(FJFile.delete(dir));
        assertFalse(new File(dir).exists());
        assertFalse(FJFile.delete(dir));
    }

    @Test
    public void encodedDataIsNotDecoded() throws Exception {
        String dir = Files.createTempDirectory("fjfile").toString();
        FJFile.write(dir + "/secret.txt", "DATA$abcdef");
        // For text beginning with "DATA$" the one-argument readToString gives null, while passing
        // false as the third argument returns the text unchanged.
        assertNull(FJFile.readToString(dir + "/secret.txt"));
        assertEquals("DATA$abcdef", FJFile.readToString(dir + "/secret.txt", "UTF-8", false));
    }

    @Test
    public void configFromAssets() {
        Context context = RuntimeEnvironment.getApplication();
        // getString reads the asset as properties and returns the key's value, falling back to the
        // given default when the asset is missing.
        assertEquals("ysdk", FileUtil.getString(context, "payment_res/config.txt", "channel", ""));
        assertEquals("none", FileUtil.getString(context, "payment_res/missing.txt", "channel", "none"));
        // getDefaultConfig is expected to find the same channel value, and to give the default for
        // an unknown key.
        assertEquals("ysdk", FileUtil.getDefaultConfig(context, "channel", ""));
        assertEquals("d", FileUtil.getDefaultConfig(context, "unknown", "d"));
        // Read as properties, the JSON line's key is "chargePoint_1" and its value the rest.
        assertTrue(FileUtil.getString(context, "payment_res/joy_payment_ysdk.txt", "\"chargePoint_1\"", "")
                .contains("\"60钻石\""));
    }

    @Test
    public void classPathImagesWithTheirEnglishVariant() {
        Context context = RuntimeEnvironment.getApplication();
        // Locale.setDefault changes the whole JVM, so the old locale is saved here and restored in
        // finally to keep other tests unaffected.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.CHINA);
            // Under Locale.CHINA the plain image, 4 pixels wide, is loaded; under Locale.US its
            // English variant, 6 pixels wide.
            Bitmap zh = JarResLoader.getBitmap(context, "img/logo.png");
            assertEquals(4, zh.getWidth());
            Locale.setDefault(Locale.US);
            assertEquals(6, JarResLoader.getBitmap(context, "img/logo.png").getWidth());
            // With no English variant, zh_only.png falls back to its plain image; a missing file
            // or a path without a folder gives null.
            assertEquals(2, JarResLoader.getBitmap(context, "img/zh_only.png").getWidth());
            assertNull(JarResLoader.getBitmap(context, "img/none.png"));
            assertNull(JarResLoader.getBitmap(context, "no-folder.png"));
            // A dot in a folder name such as v1.2 still lets the English variant be found.
            assertEquals(6, JarResLoader.getBitmap(context, "img/v1.2/logo.png").getWidth());

            SDKDrawableUtil util = SDKDrawableUtil.getInstance(context);
            // SDKDrawableUtil wraps the same locale choice in a BitmapDrawable.
            BitmapDrawable drawable = (BitmapDrawable) util.getDrawable("img/logo.png");
            assertNotNull(drawable);
            assertEquals(6, drawable.getBitmap().getWidth());
            // A scale of 0.5 turns the 6-pixel image into a 3-pixel one.
            assertEquals(3, ((BitmapDrawable) util.getDrawable("img/logo.png", 0.5f)).getBitmap().getWidth());
            assertNull(util.getDrawable("img/none.png"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
