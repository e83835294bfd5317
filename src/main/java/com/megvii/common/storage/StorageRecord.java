/*
 * Row shape for the table StorageDbHelper builds by reflection, where each declared field
 * (timestamp, data, version) becomes a column. The setters only assign fields.
 */
package com.megvii.common.storage;

/**
 * 数据库存放记录
 */
class StorageRecord {

    // 更新时间戳
    public long timestamp;

    // 数据
    public byte[] data;

    // 版本
    public int version;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
