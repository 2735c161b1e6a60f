package com.torvalio.application.config;

/**
 * 配置的基类：配置存于 BaseApplication.preferences
 */
public class ConfigUtil {
}
