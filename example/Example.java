/*
 * Runs the library end to end on four files named by the arguments: templates, training data,
 * answers and predictions. A dictionary built from the first two is written with a zero weight
 * vector to a temporary model file and read back, and the later steps use the loaded copy. Answers
 * and predictions are compared label by label for the evaluation summary. Then each answer
 * sentence is rebuilt from its first column, given the predicted labels and printed as rows and as
 * spaced text. The timer logs each stage.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import kr.ac.calmetor.crf.dictionary.Dictionary;
import kr.ac.calmetor.crf.evaluation.Evaluation;
import kr.ac.calmetor.crf.template.Template;
import kr.ac.calmetor.crf.types.FVector;
import kr.ac.calmetor.crf.types.Sentence;
import kr.ac.calmetor.data.processing.ReadData;
import kr.ac.calmetor.data.processing.WriteData;
import kr.ac.calmetor.util.Util_Timer;

/**
 * Automatic word spacing with the library: builds a dictionary, writes and reads a model file,
 * scores a tagger's predictions and prints the spaced text.
 *
 * java -cp target/classes example/Example.java template train test predict
 */
public class Example {

    public static void main(String[] args) throws IOException {
        Util_Timer timer = new Util_Timer();

        // 1. templates and dictionary
        Template template = new Template();
        template.readTemplate(args[0]);
        timer.tick("Template");

        Dictionary built = new Dictionary();
        built.initFromData(args[1], template.getTemplates());
        // A cutoff of 1 keeps every counted feature; DictionaryTest finds 53 features at a cutoff
        // of 1 and 5 at a cutoff of 2.
        built.preprocessing(1);
        System.out.println(built.getInformation());
        timer.tick("Dictionary");

        // 2. model file: dictionary, a separator line, then the weights
        File model = File.createTempFile("model", ".txt");
        model.deleteOnExit();
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(model))) {
            built.save(bw);
            bw.write("W");
            bw.newLine();
            new FVector(built.getParamsSize()).save(bw);
        }

        Dictionary dic = new Dictionary();
        FVector weights = new FVector();
        try (BufferedReader br = new BufferedReader(new FileReader(model))) {
            // load reads up to the separator line and leaves the reader at the weights, so it must
            // run before the weight load, which needs the loaded parameter count.
            dic.load(br);
            weights.load(dic.getParamsSize(), br);
        }
        System.out.println("Weights read : " + weights.size());
        timer.tick("Model");

        // 3. evaluation of the predicted tags against the answers
        ReadData rd = new ReadData();
        ArrayList<Sentence> answers = rd.loadData(args[2], dic);
        // Predictions are looked up by the answers' sentence and position indexes, so both files
        // must hold the same sentences in the same order and lengths.
        ArrayList<Sentence> predictions = rd.loadData(args[3], dic);

        Evaluation eval = new Evaluation(dic.getLabelsSize(), answers.size());
        for (int s = 0; s < answers.size(); s++) {
            Sentence answer = answers.get(s);
            Sentence prediction = predictions.get(s);
            boolean wrong = false;

            for (int i = 0; i < answer.size(); i++) {
                eval.confusionMatrix(answer.y(i), prediction.y(i));
                wrong |= answer.y(i) != prediction.y(i);
            }
            if (wrong) {
                eval.addIncorrSentence();
            }
        }
        System.out.println(eval.getSummary(dic));

        // 4. each test sentence tagged with the predictions, and as spaced text
        WriteData wd = new WriteData();
        for (int s = 0; s < answers.size(); s++) {
            Sentence answer = answers.get(s);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < answer.size(); i++) {
                text.append(answer.getData(i, 0)).append('\n');
            }

            Sentence tagged = rd.getSentence(text.toString(), dic);
            for (int i = 0; i < tagged.size(); i++) {
                tagged.addPredictLabel(dic.getLabelName(predictions.get(s).y(i)));
            }
            System.out.print(tagged);
            // A space follows each character tagged T, so the rows 나 F, 는 T, 학 F, 교 F print as 나는
            // 학교.
            System.out.println(wd.getSequenceforAutoWS(new StringBuilder(tagged.toString())));
        }
        timer.tick("Evaluation");
    }
}
