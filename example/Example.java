// Plays the server's part: loads the plug-in through its plugin.yml and drives it on the server API's stand-in.
import java.nio.file.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.entity.*;

public class Example {
	static World world = new World("world");

	public static void main(String[] args) throws Exception {
		Path config = Paths.get("plugins/BetterExplosions/config.yml");
		// Starting without a config makes the load below write the default file, whose
		// mobExplodeChance: 50 text the later replace looks for.
		Files.deleteIfExists(config);
		Server server = new Server();
		List<Block> blocks = new ArrayList<>();
		// A 5 by 5 floor at y 63, from -2 to 2 on x and z, gives the 25 blocks: the x = -2 column
		// of five is grass and the other twenty are stone.
		for (int x = -2; x <= 2; x++)
			for (int z = -2; z <= 2; z++) {
				blocks.add(world.getBlockAt(x, 63, z));
				blocks.get(blocks.size() - 1).setType(x == -2 ? Material.GRASS_BLOCK : Material.STONE);
			}
		server.load("plugin.yml");
		Player steve = new Player("Steve", new Location(world, 0, 64, 0), "betterexplosions.help", "betterexplosions.reload");
		LivingEntity creeper = new LivingEntity(EntityType.CREEPER, new Location(world, 0, 64, 0));

		// The raised chance applies only after the reload in the next step, which rereads the
		// file.
		Files.writeString(config, Files.readString(config).replace("mobExplodeChance: 50", "mobExplodeChance: 100"));
		step("The admin has set Items.mobExplodeChance to 100 and reloads from the console",
				() -> server.dispatchCommand(server.console, "betterexplosions reload"));
		for (LivingEntity mob : List.of(new Sheep(new Location(world, 5, 64, 5), DyeColor.RED),
				new LivingEntity(EntityType.ZOMBIE, new Location(world, -5, 64, 5))))
			step("Steve kills a " + mob.getType(), () -> {
				// The death handler reads the killer and the damage cause, so both are set before
				// the event is fired.
				mob.killer = steve;
				mob.lastDamageCause = new EntityDamageEvent(mob, EntityDamageEvent.DamageCause.ENTITY_ATTACK);
				server.callEvent(new EntityDeathEvent(mob));
			});
		step("A creeper explodes among 25 blocks", () -> server.callEvent(new EntityExplodeEvent(creeper, blocks)));
		step("Steve runs /betterexplosions help and reload", () -> {
			server.dispatchCommand(steve, "betterexplosions help");
			server.dispatchCommand(steve, "betterexplosions reload");
			steve.messages.forEach(message -> System.out.println("Steve was sent: " + message));
		});
		// Thrown things expire by wall-clock milliseconds, not ticks, so real time must pass the
		// 3000 ms delay before the ticks let the timer run.
		Thread.sleep(3100);
		step("The server ticks past the vanish delay of 3 seconds", () -> server.tick(3));
		step("The console runs /betterexplosions help and reload", () -> {
			server.dispatchCommand(server.console, "betterexplosions help");
			server.dispatchCommand(server.console, "betterexplosions reload");
		});
		step("The server stops", server::shutdown);
	}

	/** Runs one step and prints what it threw into the world and what it removed. */
	static void step(String title, Runnable action) {
		System.out.println("\n== " + title);
		List<Entity> before = new ArrayList<>(world.entities);
		action.run();
		Map<String, Integer> thrown = new TreeMap<>(), removed = new TreeMap<>();
		// Counts per name in a TreeMap so the output is sorted, e.g. {item BONE=2, item
		// ROTTEN_FLESH=2, item ZOMBIE_HEAD=1}.
		world.entities.stream().filter(e -> !before.contains(e)).forEach(e -> thrown.merge(name(e), 1, Integer::sum));
		before.stream().filter(e -> !world.entities.contains(e)).forEach(e -> removed.merge(name(e), 1, Integer::sum));
		System.out.println("Thrown: " + thrown + "\nRemoved: " + removed);
	}

	static String name(Entity e) {
		// Anything that is not an Item is read as a falling block and named by its block material.
		return e instanceof Item i ? "item " + i.getItemStack().getType() : "falling block " + ((FallingBlock) e).data.material;
	}
}
