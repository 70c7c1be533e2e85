/*
 * Builds the small silent WAV files the tests scan and play, then tags them. song first writes the
 * raw RIFF bytes with writeSilence, then opens the file with jaudiotagger, fills six tag fields
 * and commits them. For that step it switches jaudiotagger's process-wide TagOptionSingleton to
 * INFO-only reading and active-tag saving, and switches it back in a finally block. library calls
 * song three times, for two subfolders under the given directory.
 */
package com.talvolio.freemusic;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.audio.wav.WavOptions;
import org.jaudiotagger.audio.wav.WavSaveOptions;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes the small tagged audio files the tests play and scan: silent 8 kHz, 8-bit mono WAV files
 * whose tags are written with jaudiotagger in a RIFF INFO chunk only, as WAV files usually carry them.
 */
public final class TestMusic {

    private static final int RATE = 8000;

    private TestMusic() {
    }

    /** Writes {@code dir/fileName} lasting {@code seconds}, tagged with the given fields. */
    public static File song(File dir, String fileName, String title, String artist, String album,
                            String year, String genre, int track, int seconds) throws Exception {
        dir.mkdirs();
        File file = new File(dir, fileName);
        writeSilence(file, seconds);
        TagOptionSingleton options = TagOptionSingleton.getInstance();
        // With INFO-only reading, the tag that getTagOrCreateAndSetDefault returns, and that
        // SAVE_ACTIVE then writes, is the RIFF INFO chunk.
        options.setWavOptions(WavOptions.READ_INFO_ONLY);
        options.setWavSaveOptions(WavSaveOptions.SAVE_ACTIVE);
        try {
            AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTagOrCreateAndSetDefault();
            tag.setField(FieldKey.TITLE, title);
            tag.setField(FieldKey.ARTIST, artist);
            tag.setField(FieldKey.ALBUM, album);
            tag.setField(FieldKey.YEAR, year);
            tag.setField(FieldKey.GENRE, genre);
            tag.setField(FieldKey.TRACK, String.valueOf(track));
            audio.commit();
        } finally {
            // The options live in a singleton shared by the whole JVM, so they are put back even
            // when read or commit throws; later jaudiotagger users then do not inherit the
            // INFO-only settings.
            options.setWavOptions(WavOptions.READ_ID3_UNLESS_ONLY_INFO);
            options.setWavSaveOptions(WavSaveOptions.SAVE_BOTH);
        }
        return file;
    }

    /** Three songs on two albums by two artists, of 20, 25 and 30 seconds, under {@code dir}. */
    public static File library(File dir) throws Exception {
        song(new File(dir, "Rock"), "one.wav", "Morning Road", "The Hills", "Blue Album", "2001", "Rock", 1, 20);
        song(new File(dir, "Rock"), "two.wav", "Night Drive", "The Hills", "Blue Album", "2001", "Rock", 2, 25);
        song(new File(dir, "Jazz"), "three.wav", "Slow River", "Anna Keys", "Green Album", "1999", "Jazz", 1, 30);
        return dir;
    }

    private static void writeSilence(File file, int seconds) throws IOException {
        // One byte per sample, one channel, 8000 samples a second, so 8000 bytes per second; 20
        // seconds gives 160000 data bytes.
        int dataSize = RATE * seconds;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian but WAV fields are little-endian, hence
            // reverseBytes. The 36 counts "WAVE" (4), the fmt chunk header and body (8 + 16) and
            // the data chunk header (8); 20 seconds gives 160036.
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            // fmt chunk body size 16, followed by format 1 (plain PCM) and 1 channel.
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(RATE));
            // The byte rate equals the sample rate because each frame is a single byte.
            out.writeInt(Integer.reverseBytes(RATE));
            // Block align 1 byte per frame, then 8 bits per sample.
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 8));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
            byte[] silence = new byte[dataSize];
            // 8-bit WAV samples are unsigned, so 128 is the midpoint and the whole data chunk is
            // silence.
            java.util.Arrays.fill(silence, (byte) 128);
            out.write(silence);
        }
    }
}
