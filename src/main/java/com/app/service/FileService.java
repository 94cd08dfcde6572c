package com.app.service;

/**
 * 文件服务：HomeActivity 只声明了字段，还没有地方用到它.
 */
public class FileService {
}
