/*
 * Holds one public url string, set through the constructor or directly.
 */
package com.bellelia.yimei.bean;

public class Bean {

    public String url;

    public Bean(){

    }
    public Bean(String url){
        this.url=url;
    }

}
