/*
 * Reads a UTF-8 text file and turns each block of lines into a Sentence, with whitespace-only
 * lines acting as block separators that are dropped. Each block goes to Sentence.init_tag when
 * mode is "tag" and to Sentence.init for any other mode. Results are kept in file order, and
 * sentence_count is recounted on every load.
 */
package kr.ac.calmetor.data.processing;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import kr.ac.calmetor.crf.dictionary.Dictionary;
import kr.ac.calmetor.crf.types.Sentence;
import kr.ac.calmetor.util.Util;

public class ReadData {
	
	private boolean verbose = Util.verbose;
	private LineGroupIterator it = null;
	
	/**
	 * Reset at the start of each loadData call, so getSentenceSize reports only the most recent
	 * load.
	 */
	private int sentence_count = 0;
    
	public int getSentenceSize() {
		return sentence_count;
	}
	
	public ArrayList<Sentence> loadData (String fileName, Dictionary dic) {		
		return this.loadData(fileName, dic, "");
	}	
	/**
	 * Builds a sentence for tagging from the given text.
	 */
	public Sentence getSentence(String sent, Dictionary dic) {
		
		Sentence sentence = new Sentence();
		sentence.init_tag(dic, sent);
		
		return sentence;
	}
    
	/**
	 * Open and read errors are printed, not thrown, so the caller gets the sentences read before
	 * the failure, or an empty list.
	 */
	public ArrayList<Sentence> loadData(String fileName, Dictionary dic, String mode) {
		if (verbose) 
			System.out.println("Reading and preprocessing \"" + fileName + "\" file");
		
		ArrayList<Sentence> dataset = new ArrayList<>();
		String sent = "";
		int tokens = 0;
		
		this.sentence_count = 0;
		
		try {
			

			BufferedReader br = new BufferedReader(new InputStreamReader
					(new FileInputStream(fileName), "utf-8"));
			
			// "\\s*" must match the whole line, so empty and whitespace-only lines end a group;
			// runs of them produce no empty groups.
			it= new LineGroupIterator(br, Pattern.compile("\\s*"), true);		
			
			while (it.hasNext()) {
				sent = it.next();
				
				Sentence sentence = new Sentence();
				if (mode.equals("tag"))
					sentence.init_tag(dic, sent);
				else 
					sentence.init(dic, sent);
				
			    dataset.add(sentence);
			    
			    // The token total only feeds the verbose summary below.
			    tokens += sentence.size();
			    sentence_count++;
			}
			br.close();
		}
		catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		}
		catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		
		if (verbose) {
			System.out.println("   processed : " + sentence_count + " sentences");
			System.out.println("             : " + tokens + " tokens");
		}
		
		return dataset;
	}
}
