/*
 * Sets the player's ladder climb speed by keeping a ModuleHelper registered with MemoryScanner
 * under this module's name while the module is on. Enabling builds the helper from the current
 * slider value. Disabling removes it by name. Moving the slider changes the registered helper in
 * place.
 */
package module.movement;

import module.Module;

import setting.ValueChangeListener;
import setting.types.SliderSetting;

import utils.Address;
import utils.MemoryScanner;
import utils.ModuleAction;
import utils.ModuleHelper;

public class FastLadder extends Module implements ModuleAction{
	
	public SliderSetting climbspeed = new SliderSetting("Climb Speed", 1, 0, 10, 0);
	
	
	public FastLadder() {
		super("FastLadder", "movement", "Allows you to modify your player's ladder climb speed");
		
		// Acts only while a helper with this module's name is enabled; if the module is off,
		// nothing changes and onEnable reads the slider later.
		climbspeed.setListener(new ValueChangeListener() {
			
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
							// Slider 5 gives 5 * 0.2 = 1.0; clearing every address's modified flag
							// afterwards lets the new value be written again.
							helper.setModifyValue(climbspeed.getValue()*0.2);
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
		addSetting(climbspeed);
	}
	
	@Override
	public void onEnable() {
		super.onEnable();
		
		// Uses the same 0.2 scaling as the listener, so the default slider value 1 yields 0.2,
		// equal to the second argument.
		ModuleHelper helper = new ModuleHelper(getName(), 0.2, 8, climbspeed.getValue()*0.2);
		MemoryScanner.add(helper);
	}
	
	@Override
	public void onDisable() {
		super.onDisable();
		MemoryScanner.remove(getName());
	}
}
