package com.garratra.hearing.service;

import com.baidu.location.BDLocation;

/**
 * 定位监听器。在实现类中 onLocation(BDLocation location) 方法里写需要执行的方法即可！
 *
 */
public interface LocationListener {
    /**
     * 定位监听
     * @param location 定位数据
     */
    void onLocation(BDLocation location);

}
