/*
 * Appends six fixed PopItem entries, numbered 1 to 6 with a second argument of 0, to the caller's
 * list without clearing it, so calling it twice adds duplicates.
 */
package com.bellelia.yimei.bean;

import java.util.List;

public class Data {

    public static void initFirstData(List<PopItem> temps) {
        temps.add(new PopItem(1, 0, "语文"));
        temps.add(new PopItem(2, 0, "数学"));
        temps.add(new PopItem(3, 0, "英语"));

        temps.add(new PopItem(4, 0, "物理"));
        temps.add(new PopItem(5, 0, "化学"));
        temps.add(new PopItem(6, 0, "生物"));


    }
}
