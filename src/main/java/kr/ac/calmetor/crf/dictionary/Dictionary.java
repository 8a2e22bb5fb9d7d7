/*
 * Builds the label and feature tables for a CRF model and the parameter layout that goes with
 * them. initFromData reads the training file one sentence at a time, numbers labels in the order
 * they first appear and counts every template-expanded feature. preprocessing must come next: it
 * drops rare features, sorts the rest and gives each one a starting parameter offset, then
 * releases the raw counts. save writes labels, templates and features as Y, T and X lines, and
 * load rebuilds the same labels, features and offsets from those lines.
 */
package kr.ac.calmetor.crf.dictionary;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import kr.ac.calmetor.crf.feature.FeatureGeneration;
import kr.ac.calmetor.crf.types.FeatureCount;
import kr.ac.calmetor.data.processing.LineGroupIterator;
import kr.ac.calmetor.util.Util;
import kr.ac.calmetor.util.Util_Log;

public class Dictionary {
	private boolean verbose = Util.verbose;  // global verbose

	/**
	 * Maps each label to its index; outputnames holds the reverse mapping and is rebuilt at the
	 * end of initFromData and load.
	 */
	private LinkedHashMap<String, Integer> labels = new LinkedHashMap<String, Integer>();
	private HashMap<Integer, String> outputnames;
	/**
	 * allfeatures holds the raw occurrence count of each feature; features holds the first
	 * parameter offset of each feature that passed the cutoff.
	 */
	private HashMap<String, Integer> allfeatures = new HashMap<String, Integer>();
	private LinkedHashMap<String, Integer> features = new LinkedHashMap<String, Integer>();
	private ArrayList<String> templates = new ArrayList<String>();
	/**
	 * Next free parameter offset, so after preprocessing or load it equals the total number of
	 * parameters.
	 */
	private int index = 0;
	private int label_index = 0;
	
	public String getInformation(){
		StringBuffer sb = new StringBuffer();
		sb.append("Dictionary Information\n");
		sb.append("  LabelSize() : " + getLabelsSize() + '\n');
		sb.append("  FeaturesSize() : " + getFeaturesSize());
		return sb.toString();
	}
	
	public int getFeaturesSize() {
		if(features == null) return -1;
		return features.size();
	}
	
	public int getTemplatesSize() {
		if(templates == null) return -1;
		return templates.size();
	}
	
	public int getParamsSize() {
		return index;
	}
	
	public int getFeature(String feature) {
		if (features.containsKey(feature)) {
			return features.get(feature);
		} else {
			return -1;
		}
	}
	
	public int getLabelsSize() {
		assert labels != null;
		return labels.size();
	}
	
	public int getLabelIdx(String label) {
		assert labels != null;
		if(labels.containsKey(label)) {
			return labels.get(label);
		} else {
			return -1;
		}
	}
	
	public String getLabelName(int idx) {
		assert outputnames != null;
		return outputnames.get(idx);
	}
	
	/**
	 * Returns the label's index from labels, the same value getLabelIdx gives, or -1 when the
	 * label is unknown.
	 */
	public int getLabelCount(String label) {
		if(labels.containsKey(label)) {
			return labels.get(label);
		} else {
			return -1;
		}
	}
		
	public String getTemplate(int idx) {
		if (templates == null)
			return null;
		else
			return templates.get(idx);
	}
	
	public void setTemplate(ArrayList<String> temp) {
		if (templates == null)
			templates = new ArrayList<String>();
		
		templates.addAll(temp);
	}
	
	public ArrayList<String> getTemplates() {
		return templates;
	}

	public void preprocessing(int cutoff) {
		Util_Log.append("Sort features by value");
		Util_Log.append("  cut-off : " + cutoff);
		if (verbose) {	
			System.out.println("Sort features by value");
			System.out.println("  cut-off : " + cutoff);
		}

		assert allfeatures != null;

		LinkedList<FeatureCount> featureList = new LinkedList<FeatureCount>();
		// Only features seen at least cutoff times are kept; a cutoff of 0 or 1 keeps every
		// feature.
		for (String key : allfeatures.keySet()) {
			if (allfeatures.get(key) >= cutoff) {
				featureList.add(new FeatureCount(key, allfeatures.get(key)));
			}
		}

		// Sorts by descending frequency and breaks ties by feature string, so the same data always
		// gives the same offsets.
		Collections.sort(featureList, new Comparator<FeatureCount>() {
			public int compare(FeatureCount o1, FeatureCount o2) {
				if (o2.getFrequency() == o1.getFrequency()) {
					return o1.getFeature().compareTo(o2.getFeature());
				}
				return (o2.getFrequency() - o1.getFrequency());
			}
		});

		Util_Log.append("Allocate parameters");
		if(verbose) System.out.println("Allocate parameters");
		// A feature starting with 'B' gets one parameter per label pair and any other feature gets
		// one per label; with 3 labels, a unigram at offset 0 takes 3, a following B feature
		// starts at 3 and takes 9, and the next feature starts at 12.
		int oindex = getLabelsSize();
		for (FeatureCount data : featureList) {
			String feature = data.getFeature();
			features.put(feature, index);

			if ('B' == feature.charAt(0)) {
				index += oindex * oindex;
			} else {
				index += oindex;
			}
		}
		// The raw counts are no longer needed once the offsets exist.
		allfeatures = null;
		Runtime.getRuntime().gc();
		
		Util_Log.append("  features : " + featureList.size());
		Util_Log.append("  parameters : " + index);
		if(verbose) {
			System.out.println("  features : " + featureList.size());
			System.out.println("  parameters : " + index);
		}
	}

	public void initFromData(String fileName, ArrayList<String> templates) {
		if (verbose) {
			System.out.println("Scanning \"" + fileName + "\" to build dictionary.");
			Util_Log.append("Scanning \"" + fileName + "\" to build dictionary.");
		}

		setTemplate(templates);
		LineGroupIterator it = null;
		int sentence_count = 0;

		try {
			FileReader fr = new FileReader(fileName);
			// featureGeneration splits each item the iterator yields into rows on newlines, so
			// each item is handled as one sentence.
			it = new LineGroupIterator(fr, Pattern.compile("\\s*"), true);
			while(it.hasNext()) {
				++sentence_count;
				String sentence = it.next();
				featureGeneration(sentence);
			}
			fr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Runs even after a read error, so the reverse map covers whichever labels were read.
		outputnames = new HashMap<Integer, String>();
		for(String key : labels.keySet())
			outputnames.put(labels.get(key), key);

		if (verbose) {
			System.out.println("   processed :  " + sentence_count + " sentences");
			System.out.println("   labels : " + labels.keySet().size());

			Util_Log.append("   processed :  " + sentence_count + " sentences");
			Util_Log.append("   labels : " + labels.keySet().size());

			StringBuilder sb = new StringBuilder();
			// The label list is printed ten to a line.
			int i = 1; 
			for (String key : labels.keySet()) {
				sb.append(key + " ");
				if (i % 10 == 0)
					sb.append("\n     ");
				i++;
			}
			System.out.println("     " + sb.toString());
			Util_Log.append("     " + sb.toString());
		}
	}

	/**
	 * Flattens the sentence into tokens row by row, splitting rows on newlines and columns on
	 * spaces; columns keeps the count from the last row, so every row is taken to have that width.
	 * The last column is the label: with rows "I PRP O" and "go VB O" there are 6 tokens and 3
	 * columns, and the label at pos 1 is tokens[1*3+2] = tokens[5].
	 */
	private void featureGeneration(String sentence) {
		assert templates != null;

		ArrayList<String> tokens = new ArrayList<String>();
		
		StringTokenizer st_sentence = new StringTokenizer(sentence, "\n");
		
		int rows = 0;
		int columns = 0;
		
		while(st_sentence.hasMoreTokens()) {
			StringTokenizer st_unit = new StringTokenizer(st_sentence.nextToken(), " ");
			
			columns = st_unit.countTokens();
			
			while(st_unit.hasMoreTokens()) {
				tokens.add(st_unit.nextToken());
			}
			
			++rows;
		}
		
		for (int pos = 0; pos < rows; ++pos) {
			String label = tokens.get((pos * columns) + (columns - 1));
			
			// Label indexes are handed out in order of first appearance across the whole file.
			if (!labels.containsKey(label))
				labels.put(label, label_index++);
			
			for (String template : templates) {
				// Each template yields one feature string at this position, and that string's
				// count goes up by one.
				String feature = FeatureGeneration.expandTemplate(template, pos, rows, columns, tokens);

				if (allfeatures.containsKey(feature)) {
					allfeatures.put(feature, allfeatures.get(feature) + 1);
				} else {
					allfeatures.put(feature, 1);
				}
			}
		}
	}

	/* save model*/
	public void save(BufferedWriter bw) throws IOException {
		
		// Labels come first because load needs the label count before it can lay out X offsets;
		// features are written in insertion order, which is the sorted order, so load rebuilds the
		// same offsets.
		for (String label : labels.keySet()) {
			bw.write("Y" + label);
			bw.newLine();
		}
		
		for (String template : templates) {
			bw.write("T" + template);
			bw.newLine();
		}
		
		for (String feature : features.keySet()) {
			bw.write("X" + feature);
			bw.newLine();
		}
	}
	
	/* load dictionary from model */
	public String load(BufferedReader br) {
		labels.clear();
		allfeatures.clear();
		features.clear();
		templates.clear();
		index = 0;
		
		int findex = 0;
		int oindex = 0;
		
		String line = null;
		
		try {
			while((line = br.readLine()) != null) {
				// Reading stops at the first line that is not a Y, T or X record, and that line is
				// returned so the caller can go on reading the rest of the model; at end of stream
				// null is returned.
				if(line.charAt(0) == 'Y') {
					String label = line.substring(1);
					
					labels.put(label, oindex++);
				} else if(line.charAt(0) == 'T') {
					String template = line.substring(1);
					
					templates.add(template);
				} else if(line.charAt(0) == 'X') {
					String feature = line.substring(1);
					int nindex = findex;
					
					// Offsets are rebuilt the same way preprocessing assigned them: a U feature
					// adds the label count and a B feature adds its square; any other prefix ends
					// the process.
					if(feature.charAt(0) == 'U') {
						nindex += oindex;
					} else if(feature.charAt(0) == 'B') {
						nindex += oindex * oindex;
					} else {
						System.err.println("Error (reading dictionary)");
						System.err.println("Invalid feature in X record : " + line);
						System.exit(1);
					}
					
					features.put(feature, findex);
					findex = nindex;
				} else
					break;
			}
			
			// After the last X record, findex is the total parameter count.
			index = findex;
			
			outputnames = new HashMap<Integer, String>();
			for(String key : labels.keySet())
				outputnames.put(labels.get(key), key);
			
			return line;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return line;
	}
}
