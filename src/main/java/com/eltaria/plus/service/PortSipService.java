/*
 * Android bound service that returns the same ServiceBinder, built with this service, to every
 * client that binds to it.
 */
package com.eltaria.plus.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.ServiceBinder;

public class PortSipService extends Service {

    private ServiceBinder binder = new ServiceBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
