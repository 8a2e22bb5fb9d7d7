/*
 * Keeps a confusion matrix of correct against predicted label indexes and reports per-class
 * precision, recall and F-measure, token accuracy and sequence accuracy. Callers pass each token
 * to confusionMatrix and call addIncorrSentence once for each sequence that has an error.
 * getSummary then reads the matrix and takes label names from a Dictionary. resize can grow the
 * matrix when more labels are needed.
 */
package kr.ac.calmetor.crf.evaluation;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

import kr.ac.calmetor.crf.dictionary.Dictionary;

public class Evaluation {
	/**
	 * matrix[correct][predicted] holds counts; unseen counts the predictions whose correct label
	 * had no dictionary index.
	 */
	private int[][] matrix;
	private int size;
	private int[] unseen;
	/**
	 * total and ans are set by getTotalAccuracy and read afterwards by getSummary.
	 */
	private int total;
	private int ans;
	private HashSet<Integer> testlabels; // only number of classes in a test data
	private int nSequence;
	private int nIncorrectSequence; // contains at least one incorrect answer
	
	public Evaluation(int labelsize, int sentencesize) {
		size = labelsize;
		matrix = new int[size][size];
		unseen = new int[size];
		testlabels = new HashSet<Integer>();
		nSequence = sentencesize;
		nIncorrectSequence = 0;
	}
	
	public int getTestClassSize() {
		return testlabels.size();
	}
	
	public void addIncorrSentence() {
		++nIncorrectSequence;
	}
	
	/* @param corr : label index
	 * @param pred : label index 
	 * confusion matrix */
	public void confusionMatrix(int corr, int pred) {
		// A correct index of -1 is counted only in unseen, so it affects neither the matrix nor
		// the test class count.
		if (corr == -1) {
			unseen[pred]++;
		} else {
			matrix[corr][pred]++;
			testlabels.add(corr);
		}
	}
	
	public int getSize() {
		return size;
	}
	
	public void resize(int n) {
		if (n > size) {
			// Old counts are copied into the top-left corner of the larger matrix; a smaller or
			// equal n changes nothing.
			int[][] tmp = new int[n][n];
			
			for (int i = 0; i < size; ++i)
				for (int j = 0; j < size; ++j)
					tmp[i][j] = matrix[i][j];
			
			size = n;
			matrix = tmp;
			unseen = Arrays.copyOf(unseen, n);
		}
	}
	
	public double getFmeasure(int predict) {
		return getFmeasure(predict, 1);
	}
	
	/**
	 * F = (1+b²)PR/(b²P+R); with P=0.5, R=1 and b=1 this gives 1/1.5 ≈ 0.667.
	 */
	public double getFmeasure(int predict, int beta) {
		double precision = getPrecision(predict);
		double recall = getRecall(predict);
		double betasquare = Math.pow(beta, 2.0);
		
		if (precision == 0 && recall == 0)
			return 0;
		else
			return ((1 + betasquare) * (precision * recall)) / (betasquare * precision + recall);
	}
	
	public double getFmeasure(double precision, double recall, int beta) {
		double betasquare = Math.pow(beta, 2.0);
		
		if (precision == 0 && recall == 0)
			return 0;
		else
			return ((1 + betasquare) * (precision * recall)) / (betasquare * precision + recall);
	}
	
	public double getPrecision(int predict) {
		int precision = 0;
		
		// The column sum is every token predicted as this class, so precision is the diagonal over
		// that sum, and 0 when the class was never predicted.
		for (int i = 0; i < size; ++i)
			precision += matrix[i][predict];
		
		if (precision == 0)
			return 0;
		else
			return (double) matrix[predict][predict] / precision;
	}
	
	public double getRecall(int predict) {
		int recall = 0;
		
		// The row sum is every token whose correct label is this class.
		for (int i = 0; i < size; ++i)
			recall += matrix[predict][i];
		
		if (recall == 0)
			return 0;
		else
			return (double) matrix[predict][predict] / recall;
	}

	public double getTotalAccuracy() {
		total = 0;
		ans = 0;
		for(int i = 0; i < size; ++i)
			for(int j = 0; j < size; ++j) {
				if(i == j) ans += matrix[i][j];
				total += matrix[i][j];
			}
		
		// With no counted tokens this is 0.0/0 in double arithmetic and gives NaN.
		return (double) ans / total;
	}
	
	public String getUnseens() {
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0 ; i < size; ++i)
			sb.append(unseen[i] + "\t");
		return sb.toString();
	}
	
	public String getConfusionMatrix() {
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < size; ++i) {
			for (int j = 0; j < size; ++j) {
				sb.append(matrix[i][j] + "\t");
			}
			sb.append("\n");
		}
		return sb.toString();
	}
	
	public int getClassTotal(int i) {
		int total = 0;
		for (int j = 0; j < size; ++j)
			total += matrix[i][j];
		return total;
	}
	
	public int getClassAnswerCount(int i) {
		return matrix[i][i];
	}
	
	public String getSummary(Dictionary dic) {
		return getSummary(dic, 1);
	}
	
	public String getSummary(Dictionary dic, int balance) {
		StringBuilder sb = new StringBuilder();
		sb.append("Performance per class\n");
		sb.append("  Label\tPrec.\tRecall\tF-mea.\tAnswer\tTotal\tMisclassification\n");
		
		DecimalFormat dec = new DecimalFormat("#.#####");

		double sumofPrecision = 0;
		double sumofRecall = 0;
		double sumofFmeasure = 0;

		for (int i = 0; i < getSize(); ++i) {
			double precision = getPrecision(i);
			double recall = getRecall(i);
			double fmeasure = getFmeasure(precision, recall, balance);

			int answer_count = getClassAnswerCount(i);
			int total = getClassTotal(i);

			sumofPrecision += precision;
			sumofRecall += recall;
			sumofFmeasure += fmeasure;

			sb.append("  " + dic.getLabelName(i) + "\t" + dec.format(precision) + "\t"  + dec.format(recall) + "\t" 
					+ dec.format(fmeasure) + "\t" + answer_count + "\t" + total + "\t" + (total - answer_count) + "\n");
		}

		// A class that never appears as a correct label has a zero diagonal, so all three of its
		// scores are 0; dividing by the number of classes seen as correct labels averages over
		// those classes only.
		int testClassSize = getTestClassSize();

		sb.append("  Aver.\tPrec.\tRecall\tF-measure\n");
		sb.append("  \t" + dec.format(sumofPrecision / testClassSize) + "\t" + dec.format(sumofRecall / testClassSize) + "\t" + dec.format(sumofFmeasure / testClassSize) + "\n\n");
		// getTotalAccuracy must run before the next two lines, because it sets the total and ans
		// fields they print.
		sb.append("  Accuracy \t: " + this.getTotalAccuracy() + "\n");
		sb.append("  total \t: " + total + "\n");
		sb.append("  misclassification : " + (total - ans) + "\n");
		
		sb.append("Sequence performance\n");
		sb.append("  the number of sequences: " + nSequence + "\n");
		sb.append("  misclassification sequence: " + nIncorrectSequence + "\n");
		// Printed as a percentage of sequences that had no wrong label.
		sb.append("  sequence accuracy : " + (nSequence - nIncorrectSequence) * 100.0 / nSequence +"\n");

		return sb.toString();
	}
}
