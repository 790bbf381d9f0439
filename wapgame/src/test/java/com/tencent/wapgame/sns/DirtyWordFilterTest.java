/*
 * Checks that DirtyWordFilter masks each listed word with one asterisk per character and that
 * check reports whether a line holds a listed word.
 */
package com.tencent.wapgame.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.wapgame.sns.util.WithoutConf;

import org.junit.Test;

public class DirtyWordFilterTest {

	@Test
	public void listedWordsAreMaskedAndDetected() throws Exception {
		DirtyWordFilter f = DirtyWordFilter.getInstance();
		// The five asterisks match "hello", and the three match the three escaped characters.
		assertEquals("say ***** to ***", f.replaceDirtyWord("say hello to \u65e5\u672c\u59b9"));
		assertTrue(f.check("a belami b"));
		assertFalse(f.check("a clean line"));
	}

	@Test
	public void theBuiltInListStandsWithoutTheFile() throws Exception {
		// The six asterisks match the six letters of the masked word.
		assertEquals("a ****** b", WithoutConf.call(DirtyWordFilter.class.getName(), "replaceDirtyWord", "a fenlie b",
				DirtyWordFilter.class));
	}

}
