package com.solmetec.maizuo.base;

/**
 * 描  述：Model的标记接口
 * M相当于Model层，主要负责从网络或者数据库获取数据。
 * 然后响应P(Presenter)层的请求。一些其它的数据获取方法也由它来提供。
 */

public interface IModel {
}
