package com.bellelia.yimei.bean;

/** Body type of ApiService.getTest; nothing reads it. */
public class RandomProduction {
}
