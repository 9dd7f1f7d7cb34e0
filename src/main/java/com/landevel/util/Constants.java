package com.landevel.util;

/**
 * Three mutable static sizes, each 9; one value per mode named in the trailing comments.
 */
public class Constants {
    public static int PractiseSize = 9;//模拟考试
    public static int ExamSize = 9;//正式考试
    public static int CollectSize = 9;//收藏题型
}
