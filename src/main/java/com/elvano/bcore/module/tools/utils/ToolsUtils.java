/*
 * Rewrites a Chinese language tag so that it carries a script subtag, simplified or traditional.
 */
package com.elvano.bcore.module.tools.utils;

import com.elvano.bcore.base.BCoreLog;

import java.util.Locale;

public class ToolsUtils {
    /**
     * languageTag must not be null; contains is called on it at once.
     */
    public static String toLanguageTag(String languageTag) {
        BCoreLog.d("有中文返回 languageTag = " +languageTag);
        // A tag that already names a script is returned unchanged.
        if (languageTag.contains("-Hans") || languageTag.contains("-Hant")) {
            return languageTag;
        }
        //系统区域是否是中国 若是简中  其他繁体
        String localeName = Locale.getDefault().getDisplayName();
        // Picks simplified only when the default locale's display name contains 中国. That name is
        // written in the locale's own display language, so an English "Chinese (China)" yields
        // traditional.
        String type = localeName.contains("中国") ? "-Hans" : "-Hant";
        if(languageTag.contains("-")){
            // 以 "-" 划分区域
            String[] regionLanguageArray = languageTag.split("-");
            // 拼接区域元素
            String splicingText = "";
            // The script goes right after the first subtag: "zh-TW" splits into zh and TW and
            // becomes "zh-Hant-TW" under a non-China locale.
            for (int i = 0; i < regionLanguageArray.length; i++) {
                String text = regionLanguageArray[i];
                switch (i) {
                    case 0:
                        splicingText += text + type;
                        break;
                    default:
                        splicingText += "-" + text;
                        break;
                }
            }
            BCoreLog.d("有中文返回 splicingText = " +splicingText);
            return splicingText;
        }else{
            BCoreLog.d("有中文返回 !contains -");
            // A tag without a hyphen, such as "zh", always becomes simplified Chinese for China,
            // whatever the locale.
            return "zh-Hans-CN";
        }
    }
}
