/*
 * Sets the player's jump height by keeping a ModuleHelper registered with MemoryScanner under this
 * module's name while the module is on. The Height slider, scaled by 0.42, becomes the helper's
 * modify value. Enabling creates the helper and disabling removes it by name. Slider changes
 * update the live helper.
 */
package module.movement;

import module.Module;

import setting.ValueChangeListener;
import setting.types.SliderSetting;

import utils.Address;
import utils.MemoryScanner;
import utils.ModuleAction;
import utils.ModuleHelper;

public class JumpHeight extends Module implements ModuleAction{
	
	public SliderSetting jumpheight = new SliderSetting("Height", 2, 0, 10, 0);
	
	
	public JumpHeight() {
		super("JumpHeight", "movement", "Allows you to modify your player's jumpheight");
		
		// Finds this module's enabled helper by name and does nothing when the module is off; the
		// next onEnable picks up the new slider value.
		jumpheight.setListener(new ValueChangeListener() {
			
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
							// Height 3 gives 0.42 * 3 = 1.26; every address is then flagged
							// unmodified so it receives the new value.
							helper.setModifyValue(0.42*jumpheight.getValue());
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
		addSetting(jumpheight);
	}
	
	@Override
	public void onEnable() {
		super.onEnable();
		
		// The default Height 2 gives 0.84 as the modify value, while 0.42 is also passed as the
		// second argument.
		ModuleHelper helper = new ModuleHelper(getName(), 0.42D, 4, jumpheight.getValue()*0.42D);
		MemoryScanner.add(helper);
	}
	
	@Override
	public void onDisable() {
		super.onDisable();
		MemoryScanner.remove(getName());
	}
}
