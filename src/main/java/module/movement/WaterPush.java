/*
 * Sets the water current's push by keeping a ModuleHelper registered with MemoryScanner under this
 * module's name while the module is on. The Push Value slider, scaled by 0.014, becomes the
 * helper's modify value. Enabling creates the helper and disabling removes it by name. Slider
 * changes update the live helper and mark its addresses for rewriting.
 */
package module.movement;

import java.util.HashSet;
import java.util.Set;

import module.Module;

import setting.ValueChangeListener;
import setting.types.SliderSetting;

import utils.Address;
import utils.MemoryScanner;
import utils.ModuleAction;
import utils.ModuleHelper;

public class WaterPush extends Module implements ModuleAction{
	
	Set<Address> sessionAddies = new HashSet<Address>();
	public SliderSetting pushvalue = new SliderSetting("Push Value", 0, 0, 10, 0);
	int pause = 0;

	public WaterPush() {
		super("WaterPush", "movement", "Allows you to modify the water current's push value");
		
		// Updates only a helper already enabled under this module's name; while the module is off,
		// the change waits for onEnable.
		pushvalue.setListener(new ValueChangeListener() {
			
			@Override
			public void valueChanged(double oldValue, double newValue) {
				ModuleHelper intended = null;
				
				for(ModuleHelper helper : MemoryScanner.enabledmodules) {
					if(helper.getName().equalsIgnoreCase(getName())){
						intended = helper;
						break;
					}
				}
				
				if(intended != null) {
					for(ModuleHelper helper : MemoryScanner.enabledmodules) {
						if(helper.getName().equalsIgnoreCase(intended.getName())){
							helper.setPause(5);
							// Push Value 10 gives 0.14, and the default 0 gives 0.0; every address
							// is then marked unmodified so it is rewritten.
							helper.setModifyValue(pushvalue.getValue()*0.014);
							for(Address address : helper.getAddies()) {
								address.setModified(false);
							}
							
							break;
						}
					}
				}
			}
		});
	}
	
	@Override
	public void setupSettings() {
		super.setupSettings();
		addSetting(pushvalue);
	}

	@Override
	public void onEnable() {
		super.onEnable();
		
		// With the default slider value 0 the modify value is 0, while 0.014 is passed as the
		// second argument.
		ModuleHelper helper = new ModuleHelper(getName(), 0.014D, 8, pushvalue.getValue()*0.014D);
		MemoryScanner.add(helper);
	}
	
	@Override
	public void onDisable() {
		super.onDisable();
		MemoryScanner.remove(getName());
	}
	
}
