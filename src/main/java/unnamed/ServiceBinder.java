/*
 * Binder handed to local clients so they can get this PortSipService instance and call it
 * in-process.
 */
package unnamed;

import android.os.Binder;

import com.eltaria.plus.service.PortSipService;

public class ServiceBinder extends Binder {
    final PortSipService service;

    public ServiceBinder(PortSipService service) {
        this.service = service;
    }

    public PortSipService getService() {
        return service;
    }
}
