/*
 * Changes the slowdown from using items. It registers a NoSlowDownHelper whose scan finds
 * candidate float slots in memory by the values around them. Its write step stores the chosen
 * value into each slot and drops slots the game has changed back. On disable it restores 0.2 in
 * slots that still hold the written value. The Reduce slider maps 0..1 onto 0.2..1.0. A five-call
 * pause after each slider change delays the next write.
 */
package module.movement;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import module.Module;

import setting.ValueChangeListener;
import setting.types.SliderSetting;

import utils.Address;
import utils.Helper;
import utils.MemoryHelper;
import utils.MemoryScanner;
import utils.ModuleAction;
import utils.ModuleHelper;

public class NoSlowDown extends Module implements ModuleAction{
	
	/**
	 * Ranges from 0 to 1 and is mapped linearly to a written value between 0.2 and 1.0.
	 */
	public SliderSetting reduce = new SliderSetting("Reduce", 1, 0, 1, 0);
	int pause = 0;

	public NoSlowDown() {
		super("NoSlowDown", "movement", "Allows you to modify the slowdown time caused by using items");
		
		reduce.setListener(new ValueChangeListener() {
			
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
							// Computed in float arithmetic, so the value read back from memory
							// compares equal to it; Reduce 0.5 gives 0.2 + 0.5 * 0.8 = 0.6. The
							// five-call pause is counted down in writeMethod before writing
							// resumes.
							helper.setModifyValue((0.2f+(((float) reduce.getValue())*0.8f)));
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
		addSetting(reduce);
	}

	@Override
	public void onEnable() {
		super.onEnable();
		
		// At the default Reduce 1 the written value is 1.0; at 0 it is 0.2, the same value passed
		// as the second argument.
		ModuleHelper helper = new NoSlowDownHelper(getName(), 0.2D, 4, (0.2f+(((float) reduce.getValue())*0.8f)));
		MemoryScanner.add(helper);
	}
	
	@Override
	public void onDisable() {
		super.onDisable();
		MemoryScanner.remove(getName());
	}
	
	/**
	 * Replaces the scanning, writing and disabling steps with context checks on the floats near
	 * each match.
	 */
	private class NoSlowDownHelper extends ModuleHelper{
		
		public NoSlowDownHelper(String name, double value, int type, double modifyvalue) {
			super(name, value, type, modifyvalue);
		}
	    
	    @Override
	    public void scanMethod(byte[] actualData, long readAddress, ModuleHelper module) {
			int bufferOffset = 0;
	        int searchStart = 0;
			while ((bufferOffset = Helper.indexOf(actualData, module.getBytes(), searchStart)) != -1) {
				boolean containsprevBuffer = false;
				boolean containsnextBuffer = false;

				long exactAddress = readAddress + bufferOffset;

				// calculate the range of bytes to search before matchIndex
				int prevBufferStart = bufferOffset - 40;
				// A match in the first 40 bytes of the block can never pass the first check,
				// because containsprevBuffer stays false.
				int prevBufferEnd = bufferOffset;

				if (prevBufferStart < 0) {
					// no bytes to search before matchIndex
				}else {
					byte[] prevBuffer = Arrays.copyOfRange(actualData, prevBufferStart, prevBufferEnd);
					

					// Reads ten floats stepping by 4 bytes, each aligned to the match offset, not
					// to the block start.
					for (int i = 0; i < prevBuffer.length; i += 4) {
						// Convert the next four bytes into a float
						byte[] floatValuePrevBuffer = Arrays.copyOfRange(prevBuffer, i, i + 4);
						ByteBuffer byteBufferPrevBuffer = ByteBuffer.wrap(floatValuePrevBuffer);
						// ByteBuffer defaults to big-endian, so the native order is set to read
						// the game's floats as stored.
						if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
							byteBufferPrevBuffer.order(ByteOrder.LITTLE_ENDIAN);
						} else {
							byteBufferPrevBuffer.order(ByteOrder.BIG_ENDIAN);
						}

						
						float prevBuffFloatValue = byteBufferPrevBuffer.getFloat();
						// A tolerance of 0.1 accepts anything from 5.9 to 6.1.
						if (Math.abs(prevBuffFloatValue - 6) < 0.1) {
							containsprevBuffer = true;
							break;
						}
					}
				}

				// calculate the range of bytes to search from matchIndex onwards
				int nextBufferStart = bufferOffset;
				int nextBufferEnd = bufferOffset + 120;

				// Skips a match whose 120-byte window would run past the end of the block.
				if (nextBufferEnd > actualData.length) {
					// not enough bytes to search after matchIndex
				}else {
					byte[] nextBuffer = Arrays.copyOfRange(actualData, nextBufferStart, nextBufferEnd);

					for (int i = 0; i < nextBuffer.length; i += 4) {
						// Convert the next four bytes into a float
						byte[] floatValueNextBuffer = Arrays.copyOfRange(nextBuffer, i, i + 4);
						ByteBuffer byteBufferNextBuffer = ByteBuffer.wrap(floatValueNextBuffer);
						if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
							byteBufferNextBuffer.order(ByteOrder.LITTLE_ENDIAN);
						} else {
							byteBufferNextBuffer.order(ByteOrder.BIG_ENDIAN);
						}

						
						float nextBuffFloatValue = byteBufferNextBuffer.getFloat();
						// The 120-byte window covers 30 floats, including the matched value
						// itself.
						if (Math.abs(nextBuffFloatValue - (-46.82f)) < 0.1) {
							containsnextBuffer = true;
							break;
						}
					}
				}

				if(containsprevBuffer && containsnextBuffer) {
					boolean add = true;
					// Skips a slot already listed, so rescanning the same memory adds nothing
					// twice.
					for(Address address : module.getAddies()) {
						if(address.getAddress() == exactAddress) {
							add = false;
							break;
						}
					}
					
					if(add) {
						System.out.println("Found with valType 1, valid address: "+Long.toHexString(exactAddress));
						module.addAddy(new Address(exactAddress));
					}
				}

				// The second check starts one float after the match and covers 20 floats.
				int rangeStart = bufferOffset + 4;
				int rangeEnd = rangeStart + 80;
				
				if(rangeEnd > actualData.length) {
				}else {
					byte[] nextBuffer = Arrays.copyOfRange(actualData, rangeStart, rangeEnd);
		            
					int count = 0;
					for (int i = 0; i < nextBuffer.length; i += 4) {
		                // Convert the next four bytes into a float
		                byte[] floatValueNextBuffer = Arrays.copyOfRange(nextBuffer, i, i + 4);
		                ByteBuffer byteBufferNextBuffer = ByteBuffer.wrap(floatValueNextBuffer);
		                if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
							byteBufferNextBuffer.order(ByteOrder.LITTLE_ENDIAN);
						} else {
							byteBufferNextBuffer.order(ByteOrder.BIG_ENDIAN);
						}


		                float nextBuffFloatValue = byteBufferNextBuffer.getFloat();
		                if (Math.abs(nextBuffFloatValue - (1.67f)) < 0.1) {
		                	count++;
		                }
		            }
					// The bytes right after the match must equal the pattern; Arrays.equals can
					// only succeed if the pattern is four bytes long.
					if(count >= 4) {
						byte[] checkNextByteForCurrentVal = Arrays.copyOfRange(actualData, bufferOffset+4, bufferOffset+8);
						if(Arrays.equals(checkNextByteForCurrentVal, module.getBytes())) {
							long exactIncrementedAddress = exactAddress + 4;

							boolean add = true;
							for(Address address : module.getAddies()) {
								// Compares only the first address, so a slot already added by the
								// first check blocks a pair starting there.
								if(address.getAddress() == exactAddress) {
									add = false;
									break;
								}
							}
							
							if(add) {
								System.out.println("Found with valType 2, valid address"+Long.toHexString(exactAddress)+", "+Long.toHexString(exactIncrementedAddress));
								module.addAddy(new Address(exactAddress, exactIncrementedAddress));
							}
						}
					}
				}

				// Continue searching from the next offset after the current match
	            searchStart = bufferOffset + module.getBytes().length;
	        }
		}
	    
	    @Override
	    public void writeMethod(ModuleHelper module) {
	    	// Writes only once the pause has counted down to zero; each call with a nonzero pause
	    	// just decrements it.
	    	if(module.getPause() == 0) {
		        Set<Address> removeAddies = new HashSet<Address>();
		        for (Address address: module.getAddies()) {
		        	//next address
		        	//if we need to check for another address, then this value will not be 0;
		        	if(address.getAddress2() != 0) {
		        		// For a pair, both slots get the same value and the pair counts as one
		        		// entry.
		        		Memory memory = new Memory(4);
		    			Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(address.getAddress()), memory, 4, null);
		    			float curVal = memory.getFloat(0);
		    			
		    			Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(address.getAddress2()), memory, 4, null);
		    			float curVal2 = memory.getFloat(0);
		    			
		        		double modifyvalue = module.getModifyValue();
		            	if(!address.isModified()) {
		            		Memory writeMemory = new Memory(4);
		        			writeMemory.setFloat(0, (float) modifyvalue);
		        			
		        			Kernel32.INSTANCE.WriteProcessMemory(MemoryHelper.getHandle(), new Pointer(address.getAddress()), writeMemory, 4, null);
		        			Kernel32.INSTANCE.WriteProcessMemory(MemoryHelper.getHandle(), new Pointer(address.getAddress2()), writeMemory, 4, null);
		            		address.setModified(true);
		            	}else {
		            		// Once written, a pair is dropped if either slot no longer holds the
		            		// value, for example after the game reset it.
		            		if(curVal != modifyvalue || curVal2 != modifyvalue) {
		            			removeAddies.add(address);
		            		}
		            	}
		        	}else {
		        		Memory memory = new Memory(4);
		    			Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(address.getAddress()), memory, 4, null);
		    			float curVal = memory.getFloat(0);
		    			
		        		double modifyvalue = module.getModifyValue();
		            	if(!address.isModified()) {
		            		Memory writeMemory = new Memory(4);
		        			writeMemory.setFloat(0, (float) modifyvalue);
		        			
		        			Kernel32.INSTANCE.WriteProcessMemory(MemoryHelper.getHandle(), new Pointer(address.getAddress()), writeMemory, 4, null);
		            		address.setModified(true);
		            	}else {
		            		if(curVal != modifyvalue) {
		            			removeAddies.add(address);
		            		}
		            	}
		        	}
	    			
				}
		        // Removal is collected first and applied after the loop, so the set is not changed
		        // while being iterated.
		        if(removeAddies.size() > 0) {
		        	System.out.println("Removed "+removeAddies.size()+" addresses from "+module.getName());
		        	module.getAddies().removeAll(removeAddies);
		        }
	    	}else {
	    		module.setPause(module.getPause()-1);
	    	}
	    };
	    
	    @Override
	    public void disableMethod(ModuleHelper module) {
	    	// Restores 0.2 only where both reads still show the written value, leaving slots the
	    	// game has since changed untouched.
	    	for (Address address: module.getAddies()) {
        		Memory memory = new Memory(4);
    			Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(address.getAddress()), memory, 4, null);
    			float curVal = memory.getFloat(0);
    			
    			// the same buffer is reused, so a failed read of an unset second address keeps the first value
    			Kernel32.INSTANCE.ReadProcessMemory(MemoryHelper.getHandle(), new Pointer(address.getAddress2()), memory, 4, null);
    			float curVal2 = memory.getFloat(0);
    			
        		double modifyvalue = module.getModifyValue();
            	if(curVal == modifyvalue && curVal2 == modifyvalue) {
            		Memory writeMemory = new Memory(4);
        			writeMemory.setFloat(0, 0.2f);
        			
        			Kernel32.INSTANCE.WriteProcessMemory(MemoryHelper.getHandle(), new Pointer(address.getAddress()), writeMemory, 4, null);
        			Kernel32.INSTANCE.WriteProcessMemory(MemoryHelper.getHandle(), new Pointer(address.getAddress2()), writeMemory, 4, null);
            	}
			}
	    	
	    };
	}
}
