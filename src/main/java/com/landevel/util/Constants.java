package com.landevel.util;

/**
 * How many questions one fetch asks for (its rangeSize): practice, exam, and collected or wrong questions.
 */
public class Constants {
    public static int PractiseSize = 9;//模拟考试
    public static int ExamSize = 9;//正式考试
    public static int CollectSize = 9;//收藏题型
}
