package syvidor;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Used to read out the control bundle and make control items based on this.
 */
public abstract class BundledControl
{

   /**
    * Root key in the Resources/Bundles/Control/Control bundle.
    */
   String key;
   /**
    * Content retrieved from the bundle.
    */
   String text;

   Icon icon;

   String toolTip;

   Mnemonic mnemonic;

   KeyStroke accelerator;

   ToolbarPlacement toolType;

   public BundledControl(String key)
   {
      super();

      this.key = key;
      // All entries come from one bundle, under the root key plus a suffix such as "+Text" or
      // "+ToolTip".
      this.text = AppUtils.getBundleText("Resources/Bundles/Control/Control", key + "+Text", new Object[0]);
      this.icon = IconCache.getIcon(key);
      this.toolTip = AppUtils.getBundleText("Resources/Bundles/Control/Control", key + "+ToolTip", new Object[0]);
      this.mnemonic = Mnemonic.parse(AppUtils.getBundleText("Resources/Bundles/Control/Control", key + "+Mnemonic", new Object[0]));

      // Locate the accelerator and swap ctrl and meta on a Mac.
      String s = AppUtils.getBundleText("Resources/Bundles/Control/Control", key + "+Accelerator", new Object[0]);
      if (Platform.MAC_OS)
      {
         // Swap through a placeholder; replacing ctrl with meta and then meta with ctrl directly
         // would turn every modifier into ctrl. The patterns contain no regex metacharacters.
         s = s.replaceAll("ctrl", "zzz");
         s = s.replaceAll("meta", "ctrl");
         s = s.replaceAll("zzz", "meta");
      }
      // KeyStroke.getKeyStroke returns null for a malformed string.
      this.accelerator = KeyStroke.getKeyStroke(s);
      s = AppUtils.getBundleText("Resources/Bundles/Control/Control", key + "+ToolType", new Object[0]);
      this.toolType = ToolbarPlacement.parse(s);

   }  // BundledControl()

   @Override
   protected void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   public String toString()
   {
      return (this.getClass().getName());
   }

   public void setText(String text)
   {
      this.text = text;
   }

   public void setToolTip(String toolTip)
   {
      this.toolTip = toolTip;
   }

   public void setAccelerator(KeyStroke stroke)
   {
      this.accelerator = stroke;
   }

}  // BundledControl
