package utils;

/**
 * Marks a module that acts on the game's memory through a ModuleHelper.
 */
public interface ModuleAction {
}
