/*
 * The constructor builds nested loop field maps, 3 loop1 entries each holding 4 loop2 entries.
 * Each loop2 entry gets six radio values, r$s1 to r$s6, with labels and cell styles. execButton
 * walks the same nesting and joins the group value r read at the top level, at each loop1 entry
 * and at each loop2 entry into msg. exec2Button sets that group value at the top level and in the
 * second loop1 entry.
 */
package jp.quaverex.pirka.sample.instruction.is102700;

import jp.quaverex.pirka.core.kernel.FieldMap;
import jp.quaverex.pirka.core.win.PirkaWindow;

/**
 * loopのネストとラジオボタンのサンプル
 *
 */
public class LoopRadio extends PirkaWindow
{
    /**
     * コンストラクタ
     */
    public LoopRadio()
    {
        FieldMap field = getFieldMap();        
        
        // c counts every loop2 row across both loops (0 to 11), so td03 alternates row by row,
        // while td02 alternates with i, once per loop1 block.
        int c = 0;
        for(int i = 0; i < 3; i++)
        {
            // Each loop1 map is attached to the top-level map before its loop2 children are added
            // to it.
            FieldMap loop1 = createLoopFieldMap("loop1");
            field.addFieldMap("loop1",loop1);
            for(int j = 0; j < 4; j++)
            {
                FieldMap loop2 = createLoopFieldMap("loop2");
                loop1.addFieldMap("loop2",loop2);

                loop2.setOption("td01","style","background-color: #c0c0ff");
                // Values encode the indices: i=1, j=3 gives r1-1-3 for s1 and r4-1-3 for s4, the
                // two values exec2Button sets.
                loop2.setValue("r$s1","r1-" + i + "-" + j);
                loop2.setGroupLoopLevel("r$s1",2);
                loop2.setValue("label_s1","radio1-" + i + "-" + j);

                loop2.setValue("r$s2","r2-" + i + "-" + j);
                loop2.setGroupLoopLevel("r$s2",2);
                loop2.setValue("label_s2","radio2-" + i + "-" + j);
                
                
                if(i % 2 == 0)
                    loop2.setOption("td02","style","background-color: #d0ffd0");
                else
                    loop2.setOption("td02","style","background-color: #a0ffa0");
                
                loop2.setValue("r$s3","r3-" + i + "-" + j);
                // r$s1 and r$s2 get group loop level 2, r$s3 and r$s4 get level 1, and r$s5 and
                // r$s6 are given none.
                loop2.setGroupLoopLevel("r$s3",1);
                loop2.setValue("label_s3","radio3-" + i + "-" + j);

                loop2.setValue("r$s4","r4-" + i + "-" + j);
                loop2.setGroupLoopLevel("r$s4",1);
                loop2.setValue("label_s4","radio4-" + i + "-" + j);
                

                // Example: i=1, j=0 is the fifth row, so c is 4 before the increment and td03 gets
                // #ffa0a0; i=1 is odd, so td02 above gets #a0ffa0.
                if(c++ % 2 == 0)
                    loop2.setOption("td03","style","background-color: #ffa0a0");
                else
                    loop2.setOption("td03","style","background-color: #ffd0d0");
                
                loop2.setValue("r$s5","r5-" + i + "-" + j);
                loop2.setValue("label_s5","radio5-" + i + "-" + j);

                loop2.setValue("r$s6","r6-" + i + "-" + j);
                loop2.setValue("label_s6","radio6-" + i + "-" + j);
            }
        }
    }
    
    /**
     * job実行ボタン
     */
    public void execButton()
    {        
        FieldMap field = getFieldMap();
        
        StringBuilder sb = new StringBuilder();
        // The output starts with the top-level value, then each loop1 value followed by its loop2
        // values, each with a trailing space; with 3×4 entries that is 1+3+12 = 16 values.
        sb.append(field.getGroupValue("r"));
        sb.append(" ");
        // Sizes are read from the map rather than reusing the constructor's 3 and 4, so the walk
        // follows however many entries exist.
        int s1 = field.getFieldMapSize("loop1");
        for(int i = 0; i < s1; i++)
        {
            FieldMap fm_s1 = field.getFieldMap("loop1",i);
            sb.append(fm_s1.getGroupValue("r"));
            sb.append(" ");
            int s2 = fm_s1.getFieldMapSize("loop2");
            for(int j = 0; j < s2; j++)
            {
                FieldMap fm_s2 = fm_s1.getFieldMap("loop2",j);
                sb.append(fm_s2.getGroupValue("r"));
                sb.append(" ");                
            }
        }        
        field.setValue("msg",sb.toString());
    }
    
    /**
     * 制御ボタン
     */
    public void exec2Button()
    {
        FieldMap field = getFieldMap();
        field.setGroupValue("r","r1-1-3");
        // Index 1 is the second loop1 entry, matching i=1 in r4-1-3; this needs at least two loop1
        // entries.
        FieldMap fm_s1 = field.getFieldMap("loop1",1);
        fm_s1.setGroupValue("r","r4-1-3");
    }
    
    /**
     * 戻るボタン
     */
    public PirkaWindow returnButton()
    {
        return null;
    }
}
