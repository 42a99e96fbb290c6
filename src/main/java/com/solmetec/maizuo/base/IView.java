package com.solmetec.maizuo.base;

/**
 * 描  述：View的标记接口
 *  P、V层连接的接口
 * V主要负责渲染数据到对应的界面上，将用户对界面的操作转交给P层进行处理。
 * 相当于视图层，主要负责你能直接操作的界面，UI。主要包括Activity、Fragment、以及他们对应的布局XML文件等。
 */

public interface IView {


}
