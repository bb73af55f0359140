/*
 * Opens a purchase or upgrade web page when its action fires, picking the page by the license
 * manager's current license type.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

final class PurchaseActionListener implements ActionListener {

  public final void actionPerformed(ActionEvent event) {
    LicenseManager manager = LicenseManager.instance;
    ProductEdition type = manager.getLicenseType();
    String address;
    // No license type selects the purchase page; any other type goes to the upgrade page.
    if(type == null) {
      address = "http://www.orbit-sim.example/purchase.html";
    }
    else {
      assert(type.isSyviDor1());
      address = "http://www.orbit-sim.example/upgrade.html";
    }
    URL location;
    try {
      location = new URL(address);
      AppUtils.openUrl(location);
    }
    catch(MalformedURLException exception) {
    }
    catch(IOException exception) {
    }
  }
}
