package com.evrivo.www.enty;

/**
 * One Taobao/Tmall/JD quick entry of the home page (data.ksrk[]).
 */
public class TaobaoTianMaoJd {
}
