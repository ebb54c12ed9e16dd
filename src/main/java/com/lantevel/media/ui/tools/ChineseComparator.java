/*
 * Orders objects by their toString() text with a Chinese-locale Collator, which sorts Chinese
 * strings by pinyin.
 */
package com.lantevel.media.ui.tools;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

//中文比较器
public class ChineseComparator  implements Comparator 
{
	
	@Override
	public int compare(Object lhs, Object rhs) {
	    Collator collator = Collator.getInstance(Locale.CHINA);//此处参数是中国 出来的结果是按照拼音排序  
	    // The collator result is reduced to -1, 0 or 1; a new Collator is obtained on every call.
	    return Integer.compare(collator.compare(lhs.toString(),rhs.toString()), 0);  
	}
}
