package com.dravero.youxiaobang;

interface MyProcessAIDL {
    String getServiceName();
}
