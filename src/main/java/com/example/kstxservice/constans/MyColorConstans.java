package com.example.kstxservice.constans;

public interface MyColorConstans {

	int RED_FFF54343 = 0xfff54343;// 红色

	/**
	 * Alpha byte 00 makes this fully transparent even though the RGB part is white.
	 */
	int WHITE_FFFFFFFF_TRANSPARENCY = 0x00ffffff;// 全透明

	int WHITE_FFFFFFFF = 0XFFFFFFFF;// 白色
	int WHITE_FFFAA1A1 = 0XFFFAA1A1;// 浅红色

	int BLACK_FF333333 = 0XFF333333;// 黑色
	int BLACK_FF666666 = 0XFF666666;// 黑色
	int BLACK_FF999999 = 0XFF999999;// 黑色

	int BLACK_FF000000 = 0XFF000000;// 黑色

}
