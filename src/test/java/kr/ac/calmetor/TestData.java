/*
 * Shared fixtures for the tests: two labelled sentences, four unigram templates and the bigram
 * template B, plus helpers that write a file into a test directory and build a dictionary from the
 * training text with a given cutoff.
 */
package kr.ac.calmetor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import kr.ac.calmetor.crf.dictionary.Dictionary;

/**
 * Two word-spacing sentences, "나는 학교에 간다" and "오늘 날씨가 좋다", and the templates of the
 * tests.
 */
public class TestData {

    public static final String TRAIN = "나 F\n는 T\n학 F\n교 F\n에 T\n간 F\n다 F\n\n"
            + "오 F\n늘 T\n날 F\n씨 F\n가 T\n좋 F\n다 F\n";

    public static final List<String> TEMPLATES = List.of(
            "U00:%x[-1,0]", "U01:%x[0,0]", "U02:%x[1,0]", "U03:%x[-1,0]/%x[0,0]", "B");

    public static String write(Path dir, String name, String text) throws IOException {
        return Files.writeString(dir.resolve(name), text).toString();
    }

    public static Dictionary dictionary(Path dir, int cutoff) throws IOException {
        Dictionary dic = new Dictionary();
        // Writes train.txt, which ReadDataTest reads back by that name.
        dic.initFromData(write(dir, "train.txt", TRAIN), new ArrayList<String>(TEMPLATES));
        dic.preprocessing(cutoff);
        return dic;
    }
}
