/*
 * Groups the entries of a sorted map into display sections by the first character of each key, in
 * map order. buildSections emits a head section for each character, followed by item sections of
 * at most four items. buildLetterSections emits one section per upper-cased letter, gathers other
 * keys under '#', and moves the '#' section to the end.
 */
package com.lansabex.ttpod.hd.app.common.base;

import static com.lansabex.ttpod.hd.app.common.base.Section.ItemType.NORMAL_ITEM;
import static com.lansabex.ttpod.hd.app.common.base.Section.ItemType.SECTION_HEAD;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.TreeMap;

public final class SectionBuilder {

    public static <DATA> List<Section<DATA>> buildSections(
            TreeMap<String, DATA> dataList) {

        List<Section<DATA>> sectionList = new ArrayList<Section<DATA>>();
        Section<DATA> curSection = null;
        char previousSectionTitle = '#';

        for (Entry<String, DATA> entry : dataList.entrySet()) {
            String key = entry.getKey();
            // An empty key throws here, since charAt(0) has no character to read.
            char prefix = key.charAt(0);
            DATA data = entry.getValue();
            String title = String.valueOf(prefix);
            // For keys ab, ac, b the result is head a, items [ab, ac], head b, items [b].
            if (curSection == null || previousSectionTitle != prefix) {
                sectionList.add(new Section<DATA>(SECTION_HEAD, title));
                curSection = new Section<DATA>(NORMAL_ITEM, title);
                curSection.add(data);
                sectionList.add(curSection);
                previousSectionTitle = prefix;
            } else if (curSection.size() >= 4) {
                curSection = new Section<DATA>(NORMAL_ITEM, title);
                sectionList.add(curSection);
                curSection.add(data);
            } else {
                curSection.add(data);
            }
        }
        return sectionList;
    }
    
    public static <DATA> List<Section<DATA>> buildLetterSections(
    		TreeMap<String, DATA> dataList) {
    	char c;
    	char preChar = ' ';
    	List<Section<DATA>> sectionList = new ArrayList<Section<DATA>>();
    	Section<DATA> curSection = new Section<DATA>(SECTION_HEAD, preChar + "");
    	
    	for (Entry<String, DATA> entry : dataList.entrySet()) {
    		String key = entry.getKey();
    		if (TextUtils.isEmpty(key)) {
    			c = '#';
    		} else {
    			// Case is folded, so apple goes under A; digits, symbols and other scripts fall
    			// outside A to Z and go under '#'.
    			c = key.toUpperCase().charAt(0);
    		}
    		if (c < 'A' || c > 'Z') {
    			c = '#';
    		}
    		DATA data = entry.getValue();
    		if (preChar != c) {
    			curSection = new Section<DATA>(SECTION_HEAD, String.valueOf(c));
    			sectionList.add(curSection);
    		} else {
    			c = preChar;
    		}
    		curSection.add(data);
    		preChar = c;
    	}

        // 把#标签去掉放到最后
        if(sectionList.size()>1 && sectionList.get(0).getTitle().charAt(0)=='#')
        {
            // When both ends are '#', because keys sort both before and after the letters, the
            // leading items are prepended to the trailing section, which keeps them in map order.
            if(sectionList.get(sectionList.size()-1).getTitle().charAt(0)=='#') {
                Section<DATA> header = sectionList.get(0);
                Section<DATA> tail = sectionList.get(sectionList.size()-1);
                sectionList.remove(header);
                tail.addAll(header);
            } else {
                Section<DATA> header = sectionList.get(0);
                sectionList.remove(header);
                sectionList.add(sectionList.size(), header);
            }
        }
    	return sectionList;
    }
}
