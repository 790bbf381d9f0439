/*
 * Loads a pipe-separated word list from dirty_word_filter.conf once, when the class loads, and
 * builds one static replacer that masks each word with asterisks. Both getInstance overloads
 * return the same instance, and replaceDirtyWord and check both use that shared replacer. A
 * built-in list is used instead when the file cannot be opened or holds no text. init is private
 * and only the static block calls it, so the list cannot change after class loading.
 */
package com.tencent.wapgame.sns;

import com.tencent.wapgame.sns.util.CongfigResource;
import com.tencent.wapgame.sns.util.MultiStringReplacerEx;
import com.tencent.wapgame.sns.util.StringUtil;
import com.tencent.wapgame.sns.util.log.Configure;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DirtyWordFilter {

	/**
	 * Fallback list in the same pipe-separated form as the config file, used only when the file
	 * yields no text.
	 */
	private static final String DEFAULT_DIRTY_WORD = "\u64cd\u4f60\u5988|\u5e72\u4f60\u5a18|\u64cd\u4f60\u5a18|\u5e72\u4f60\u5988|\u8d31\u4eba|\u8d31\u8d27|\u5403\u5c4e|\u50bbB|\u4f60\u4e2b|\u5988\u4e2aB|\u4f60\u4ed6\u5988|\u4ed6\u5988\u7684|\u4f60\u4e2aB|\u5a4a\u5b50|\u4e5d\u8bc4\u5171\u4ea7\u515a|\u8ba8\u9600\u4e2d\u5ba3\u90e8|\u65b0\u5510\u4eba|\u516d\u56db|\u738b\u4e39|\u4e01\u5b50\u9716|\u771f\u5584\u5fcd|\u660e\u6167|\u6d2a\u5fd7|\u6cd5\u8f6e|\u8f6e\u529f|\u5f1f\u5b50|\u5927\u6cd5|\u5927\u7eaa\u5143|\u6c5f\u6cfd\u6c11|\u5c16\u6cfd|\u8d75\u7d2b\u9633|\u6cd5\u8f2a|\u53d1\u8f6e|\u6cd5\u8bba|\u6cd5\u4f26|\u8f2a\u516c|\u8f2a\u653b|\u8f6e\u516c|\u8f6e\u653b|\u767c\u8ad6|\u6cd5\u8ad6|\u767c\u502b|\u6cd5\u502b|\u6c35\u53bb|\u6e38\u884c|\u5206\u88c2|\u793a\u5a01|\u652f\u90a3|\u96c6\u4f1a|\u53cd\u5171|\u9000\u515a|weiyuanhui|fenlie|shiwei|dongmeng|chongtu|luxian|baofa|minyun|minzhu|liusi|fangong|tuidang|\u674e\u6d2a\u5fd7|\u6cd5\u8f6e\u529f|.ilove|91wap|91WAP|81088|ejoint|EJOINT|qzkk|QZKK|hucn|HUCN|mozone|MOZONE|\uff2d\uff2f\uff3a\uff2f\uff2e\uff25|\u80e1\u9526\u6d9b|\u6bdb\u6cfd\u4e1c|\u5927\u65e5\u672c\u5e1d\u56fd|\u5171\u532a|\u81ea\u6170|\u5439\u8427|\u79c1\u5904|\u6027\u4ea4|\u4e73\u623f|\u809b\u95e8|\u9634\u56ca|\u777e\u4e38|\u9634\u830e|\u9633\u5177|\u9634\u9053|\u9634\u8482|\u9634\u5507|\u5c04\u7cbe|\u53e3\u4ea4|\u53e3\u6deb|\u5439\u8427|\u5f00\u82de|\u4e73\u623f|\u809b\u95e8|A\u7247|\u4e0b\u4f53|\u9e21\u5df4|\u7f8e\u7a74|\u5c0f\u7a74|\u6deb\u5973|\u8361\u5987|\u6d6a\u5973|\u9e21\uff5e\u5df4|\u5c0f\uff5e\u7a74|\u9634\uff5e\u9053|\u9e21 \u5df4|\u5c0f \u7a74|\u9634 \u9053|\u9e21\u9e21|\u6b32\u5973|\u6deb\u7537|\u6deb\u6c34|\u8089\u74e3|\u7687\u519b";

	public static final String CONF_FILE = "dirty_word_filter.conf";

	private static DirtyWordFilter instance = new DirtyWordFilter();
	/**
	 * Starts empty; the static block below runs after this initializer, because static
	 * initializers run in textual order, and init replaces it.
	 */
	private static MultiStringReplacerEx wordsReplacer = new MultiStringReplacerEx();

	static{
		init();
	}
	
	/**
	 * Declared without an initializer, so the value that init set from the earlier static block is
	 * not overwritten when this declaration is reached.
	 */
	private static String dirtyWords;
	private static void init(){
		InputStream in = null;
		try {
			in = CongfigResource.loadConfigFile(CONF_FILE,Configure.class);
		} catch(Throwable e){
			e.printStackTrace();
		}
		// a missing file reads as an empty one
		if (in == null) {
			in = new ByteArrayInputStream(new byte[0]);
		}
		DirtyWordFilter.dirtyWords = "";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in,"UTF-8"));
			String s = null;
			// Lines are joined with no separator, so a word at the end of one line merges with the
			// next line's first word unless a "|" sits between them; e.g. lines "a|b" and "c" give
			// "a|bc".
			while((s = br.readLine()) != null){
				DirtyWordFilter.dirtyWords += s;
			}
			if ((DirtyWordFilter.dirtyWords == null)
					|| (DirtyWordFilter.dirtyWords.length() == 0)) {
				DirtyWordFilter.dirtyWords = DEFAULT_DIRTY_WORD;
			}
			br.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("DirtyWordFilter init is " + DirtyWordFilter.dirtyWords);
		// If readLine threw IOException partway, the text read so far is still used here, and the
		// fallback list is not applied.
		wordsReplacer = createReplacer(dirtyWords);
	}
	/**
	 * Splits on "|", trims leading and trailing spaces from each word and maps it to asterisks,
	 * one for each character of the trimmed word, so " abc " matches "abc" and becomes "***".
	 */
	private static MultiStringReplacerEx createReplacer(String words){
		MultiStringReplacerEx m = new MultiStringReplacerEx();
		String[] s = StringUtil.split(words, "|");
		for(int i=0; i< s.length; i++){
			String key = s[i];
			while(key.startsWith(" ")){
				key = key.substring(1);
			}
			while(key.endsWith(" ")){
				key = key.substring(0, key.length()-1);
			}
			StringBuilder sb = new StringBuilder();
			for(int j=0; j< key.length(); j++)sb.append("*");
			
			m.add(key, sb.toString());
		}
		return m;
	}
	public static DirtyWordFilter getInstance(){
		return instance;
	}
	public static DirtyWordFilter getInstance(int type, int level){
		// type and level are ignored.
		return instance;
	}
	public String replaceDirtyWord(String content){
		return wordsReplacer.replace(content);
	}
	public boolean check(String content) throws Exception {
		// Returns true when the replacer reports any listed word in content; the matching rules
		// belong to MultiStringReplacerEx.
		return wordsReplacer.existWords(content);
	}
	public static void main(String[] args) throws Exception {
		
		DirtyWordFilter gf = DirtyWordFilter.getInstance();
		String str = "一夜tete情人很多 belami 999日本妹 5556 56   ";
		str = gf.replaceDirtyWord(str);
		System.out.println(str);
		
		
	}
	
	
}
