/*
 * Drives the plug-in end to end on the Server and World classes. Each test starts with a freshly
 * written config, empty static throw maps and mobExplodeChance 100. It then fires deaths,
 * explosions, commands, pickups and ticks, and checks which entities appear in or leave
 * world.entities. Helpers build zombies and rows of blocks, and thrown diffs the world around one
 * event. restart writes settings and disables, then enables, the plug-in, which is how most config
 * changes reach it.
 */
package main;

import static org.bukkit.Material.*;
import static org.junit.Assert.*;

import com.palmergames.bukkit.towny.TownyAPI;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import commands.ReloadCommand;
import events.EntityGibletEvent;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.junit.*;

public class BetterExplosionsTest {
	final Path conf = Paths.get("plugins/BetterExplosions/config.yml");
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final Server server = new Server();
	final World world = new World("world"), nether = new World("nether");
	final Player steve = new Player("Steve", new Location(world, 0, 64, 0), "betterexplosions.help", "BetterExplosions.Reload");
	splosion plugin;

	public static class Cancel implements Listener {
		@EventHandler
		public void cancel(EntityGibletEvent e) { e.setCancelled(true); }
	}

	@Before
	public void start() throws Exception {
		Files.deleteIfExists(conf);
		// Everything printed, plug-in log and console replies alike, lands in out for logged to
		// search.
		System.setOut(new PrintStream(out, true));
		plugin = (splosion) server.load("plugin.yml");
		// The throw maps are static, so each test starts with empty ones rather than what an
		// earlier test left behind.
		plugin.setItmList(new HashMap<>());
		plugin.setFbList(new HashMap<>());
		// Chance 100 makes every kill burst; tests that need other values call restart again.
		restart("Items.mobExplodeChance", 100);
	}

	/** Sets config values, then disables and enables the plug-in. */
	void restart(Object... settings) {
		// Settings come as key, value pairs, so i steps by two: restart("Items.mobExplodeChance",
		// 0) sets one key.
		for (int i = 0; i < settings.length; i += 2)
			plugin.getConfig().set((String) settings[i], settings[i + 1]);
		server.disablePlugin(plugin);
		// The static region list is emptied between disable and enable, so nothing from an earlier
		// config carries over.
		splosion.setDisabledRegions(new ArrayList<>());
		server.enablePlugin(plugin);
	}

	boolean logged(String text) { return out.toString().contains(text); }

	/**
	 * Only entities that appeared during the event count; ones that were removed meanwhile are not
	 * reported.
	 */
	List<Entity> thrown(Event event) {
		List<Entity> before = List.copyOf(world.entities);
		server.callEvent(event);
		List<Entity> after = new ArrayList<>(world.entities);
		after.removeAll(before);
		return after;
	}

	LivingEntity zombie(int x) { return new LivingEntity(EntityType.ZOMBIE, new Location(world, x, 64, 0)); }

	List<Entity> kill(LivingEntity mob) {
		mob.killer = steve;
		// A cause the test already set, such as suffocation, is kept.
		if (mob.lastDamageCause == null)
			mob.lastDamageCause = new EntityDamageEvent(mob, DamageCause.ENTITY_ATTACK);
		return thrown(new EntityDeathEvent(mob));
	}

	/**
	 * With chance 100 a zombie gives 5 one-item stacks: 2 bones, 2 rotten flesh and a head.
	 */
	int burst(int x) { return kill(zombie(x)).size(); }

	/**
	 * Lays count blocks along x at y 60, z 5, the first of the given material and the rest stone.
	 * A creeper standing at (x, 64, 0) then explodes over them.
	 */
	List<Entity> explode(int x, int count, Material first) {
		List<Block> blocks = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			blocks.add(world.getBlockAt(x + i, 60, 5));
			blocks.get(i).setType(i == 0 ? first : STONE);
		}
		return thrown(new EntityExplodeEvent(new LivingEntity(EntityType.CREEPER, new Location(world, x, 64, 0)), blocks));
	}

	/**
	 * Sorted, so spawn order does not matter when comparing.
	 */
	List<Material> types(List<Entity> items) { return items.stream().map(e -> ((Item) e).getItemStack().getType()).sorted().toList(); }

	boolean cancelled(Event event) {
		server.callEvent(event);
		return event.isCancelled();
	}

	@Test
	public void startWritesDefaultsRegistersCommandAndTimer() throws Exception {
		String saved = Files.readString(conf);
		assertTrue(saved.contains("ExplosionSize: 10") && saved.contains("mobExplodeChance: 50") && saved.contains("- GRASS_BLOCK"));
		assertTrue(server.commands.get("betterexplosions").executor instanceof ReloadCommand);
		assertTrue(server.tasks.get(0).task() instanceof BlockManager);
		// Each list gets one bad entry and one good one: the bad names are logged as warnings and
		// the good ones are listed.
		restart("FallingBlock.replaceWithDirt", List.of("NOT_A_BLOCK", "bone"), "Items.disabledMobs", List.of("NOT_A_MOB", "creeper"));
		assertTrue(logged("WARNING Unknown material name found in configuration for dirt replacement (NOT_A_BLOCK)")
				&& logged("WARNING Unknown EntityType found in configuration (NOT_A_MOB)"));
		assertTrue(logged("BONE") && logged("creatures (via config.yml):  CREEPER"));
	}

	@Test
	public void commandShowsHelpReloadsAndRefuses() throws Exception {
		server.dispatchCommand(steve, "betterexplosions");
		server.dispatchCommand(steve, "betterexplosions help");
		// No argument and help each send two lines, so the second header is the third message.
		assertEquals(4, steve.messages.size());
		assertTrue(steve.messages.get(2).endsWith("BetterExplosions Help ====----"));
		Files.writeString(conf, Files.readString(conf).replace("disableHeads: false", "disableHeads: true"));
		server.dispatchCommand(steve, "betterexplosions reload");
		assertTrue(plugin.getConfig().getBoolean("Items.disableHeads"));
		// The reload reply follows the four help lines.
		assertEquals(ChatColor.AQUA + "BetterExplosions v1.0" + ChatColor.GRAY + " reloaded files succesfully", steve.messages.get(4));

		Player guest = new Player("Guest", steve.getLocation(), "betterexplosions.help");
		Player stranger = new Player("Stranger", steve.getLocation(), "betterexplosions.reload");
		server.dispatchCommand(guest, "betterexplosions reload");
		server.dispatchCommand(stranger, "betterexplosions help");
		// Help is the command's own permission, so the stranger gets the generic refusal. The
		// guest passes it, and only the reload step refuses, with a single message of its own.
		assertTrue(guest.messages.get(0).startsWith(ChatColor.RED + "Only Administrators") && guest.messages.size() == 1);
		assertEquals(List.of(ChatColor.RED + "You do not have permission to use this command."), stranger.messages);

		// the console's reload enables the plug-in again, with the new chance and its listeners once
		Files.writeString(conf, Files.readString(conf).replace("mobExplodeChance: 50", "mobExplodeChance: 100"));
		server.dispatchCommand(server.console, "betterexplosions reload");
		assertTrue(logged("[Better Explosions] - Plugin disabled"));
		// 4, not 5: 2 bones and 2 rotten flesh and no head, since disableHeads was written true
		// earlier in this test.
		assertEquals(4, burst(0));
	}

	@Test
	public void tabCompletionOffersReloadToAdmins() {
		assertEquals(List.of("reload"), server.tabComplete(steve, "betterexplosions re"));
		// Completions are filtered by the typed prefix, and reload is offered only to a sender who
		// holds its permission.
		assertEquals(List.of("reload", "help"), server.tabComplete(steve, "betterexplosions "));
		assertEquals(List.of("help"), server.tabComplete(new Player("Guest", steve.getLocation()), "betterexplosions "));
	}

	@Test
	public void explosionThrowsItsBlocksAsFallingBlocks() {
		List<Entity> thrown = explode(0, 12, GRASS_BLOCK);
		// 12 blocks but 10 thrown: the default ExplosionSize of 10 caps them.
		assertEquals(10, thrown.size());
		// The grass block is on the default dirt-replacement list, so it flies as dirt and its
		// spot is left as dirt.
		assertEquals(DIRT, ((FallingBlock) thrown.get(0)).data.material);
		assertEquals(DIRT, world.getBlockAt(0, 60, 5).getType());
		for (Entity block : thrown)
			assertTrue(block.getLocation().x == 0 && block.velocity.y >= 1 && block.velocity.y < 2 && splosion.getFbList().containsKey(block));
	}

	@Test
	public void explosionRules() {
		// items first, up to twice the size, counting against the falling blocks
		plugin.getConfig().set("Items.useItemStacks", true);
		plugin.getConfig().set("Items.makeThrownObjectsGlow", true);
		plugin.getConfig().set("FallingBlock.shouldFallingBlocksHurt", true);
		List<Entity> thrown = explode(0, 25, STONE);
		// 25 blocks with items on: the cap is twice the size, 20, and items fill all of it.
		assertEquals(20, thrown.size());
		for (Entity item : thrown)
			assertTrue(item.hasMetadata("BetterExplosionsItem") && item.glowing && splosion.getItmList().containsKey(item));
		thrown = explode(0, 3, STONE);
		// 3 blocks give 6 entities, with falling blocks after the items; the sixth is a falling
		// block that hurts and glows.
		assertEquals(6, thrown.size());
		assertTrue(((FallingBlock) thrown.get(5)).hurtEntities && thrown.get(5).glowing);

		// more than four solid side faces around the origin give a larger kick
		plugin.getConfig().set("Items.useItemStacks", false);
		// Five solid neighbours of (100, 64, 0) raise every throw's y velocity from below 2 to 4
		// or more.
		for (BlockFace face : List.of(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH_EAST))
			world.getBlockAt(100, 64, 0).getRelative(face).setType(STONE);
		for (Entity block : explode(100, 3, STONE))
			assertTrue(block.velocity.y >= 4);

		assertTrue(explode(0, 0, STONE).isEmpty());
		server.registerEvents(new Cancel(), plugin);
		// A listener that cancels the giblet event stops the whole explosion from throwing
		// anything.
		assertTrue(explode(0, 5, STONE).isEmpty());
	}

	@Test
	public void killedMobBurstsIntoHeadAndBody() {
		List<Entity> parts = kill(zombie(5));
		assertEquals(List.of(BONE, BONE, ROTTEN_FLESH, ROTTEN_FLESH, ZOMBIE_HEAD), types(parts));
		for (Entity part : parts)
			assertTrue(part.getLocation().y == 65.5 && part.velocity != null && part.hasMetadata("BetterExplosionsItem")
					&& ((Item) part).pickupDelay == 9999999 && ((Item) part).getItemStack().getAmount() == 1 && splosion.getItmList().containsKey(part));
		// A red sheep gives its wool in place of rotten flesh, and no head.
		assertEquals(List.of(BONE, BONE, RED_WOOL, RED_WOOL), types(kill(new Sheep(new Location(world, 9, 64, 0), DyeColor.RED))));
		plugin.getConfig().set("Items.disableHeads", true);
		assertEquals(4, burst(5));
	}

	@Test
	public void noGibletsWhenARuleSaysNo() {
		// The name is listed in upper case, yet the world named nether is still skipped.
		restart("General.disabledWorlds", List.of("NETHER"));
		// No killer is set, so nothing is thrown.
		assertTrue(thrown(new EntityDeathEvent(zombie(0))).isEmpty());
		assertTrue(kill(new LivingEntity(EntityType.ENDER_DRAGON, steve.getLocation())).isEmpty());
		LivingEntity npc = zombie(0), suffocated = zombie(0);
		npc.setMetadata("NPC", new FixedMetadataValue(plugin, true));
		suffocated.lastDamageCause = new EntityDamageEvent(suffocated, DamageCause.SUFFOCATION);
		assertTrue(kill(npc).isEmpty() && kill(suffocated).isEmpty());

		LivingEntity inNether = new LivingEntity(EntityType.ZOMBIE, new Location(nether, 0, 64, 0));
		inNether.killer = steve;
		server.callEvent(new EntityDeathEvent(inNether));
		server.callEvent(new EntityExplodeEvent(inNether, List.of(world.getBlockAt(0, 60, 5))));
		// Neither the death nor the explosion in the disabled world adds anything besides the mob
		// itself.
		assertEquals(List.of(inNether), nether.entities);

		server.registerEvents(new Cancel(), plugin);
		assertEquals(0, burst(0));
		restart("Items.mobExplodeChance", 0);
		// Chance 0 turns bursts off as well.
		assertEquals(0, burst(0));
	}

	@Test
	public void timerRemovesThrownThingsAfterTheDelay() {
		restart("General.vanishDelayMS", 600000);
		List<Entity> kept = kill(zombie(0));
		kept.addAll(explode(0, 3, STONE));
		// Nine ticks with a ten-minute delay remove nothing.
		server.tick(9);
		assertTrue(world.entities.containsAll(kept));

		// This is set without a restart, yet the next throws vanish after 3 ticks, so the delay is
		// read when they are thrown.
		plugin.getConfig().set("General.vanishDelayMS", 0);
		List<Entity> gone = kill(zombie(20));
		gone.addAll(explode(20, 3, STONE));
		// Stone placed where a block thrown from x 20 stands shows the timer clearing that spot to
		// air.
		world.getBlockAt(20, 64, 0).setType(STONE);
		server.tick(3);
		assertTrue(Collections.disjoint(world.entities, gone) && world.entities.containsAll(kept));
		assertEquals(AIR, world.getBlockAt(20, 64, 0).getType());
		// Only the kept entries remain in the two maps.
		assertEquals(kept.size(), splosion.getItmList().size() + splosion.getFbList().size());
	}

	@Test
	public void thrownItemsCannotBePickedUpNorTravel() {
		restart("General.disabledWorlds", List.of("nether"));
		Item part = (Item) kill(zombie(0)).get(0);
		Item plain = world.dropItem(steve.getLocation(), new ItemStack(BONE, 1));
		Item inNether = nether.dropItem(new Location(nether, 0, 64, 0), new ItemStack(BONE, 1));
		inNether.setMetadata("BetterExplosionsItem", new FixedMetadataValue(plugin, "yes"));
		assertTrue(cancelled(new EntityPickupItemEvent(steve, part)));
		// A plain drop and a marked item in the disabled nether are both left alone.
		assertFalse(cancelled(new EntityPickupItemEvent(steve, plain)) || cancelled(new EntityPickupItemEvent(steve, inNether)));
		assertFalse(cancelled(new InventoryPickupItemEvent(plain)));
		// An inventory pickup of a part is refused, and the part is removed outright.
		assertTrue(cancelled(new InventoryPickupItemEvent(part)) && !world.entities.contains(part));
		// Parts may not pass through portals; ordinary items may.
		assertTrue(cancelled(new EntityPortalEvent(part)));
		assertFalse(cancelled(new EntityPortalEvent(plain)));
	}

	@Test
	public void disablingClearsWhatIsLeft() {
		List<Entity> parts = kill(zombie(0));
		parts.addAll(explode(30, 3, STONE));
		world.getBlockAt(30, 64, 0).setType(STONE);
		// Earlier output is cleared, so the disable message checked below must come from this
		// shutdown.
		out.reset();
		server.shutdown();
		assertTrue(Collections.disjoint(world.entities, parts) && logged("[Better Explosions] - Plugin disabled"));
		assertEquals(AIR, world.getBlockAt(30, 64, 0).getType());
	}

	/** Adds regions 20 blocks apart along x, where giblets happen until WorldGuard and WorldEdit are loaded. */
	void loadWorldGuard(String... regions) throws Exception {
		// Region i spans x 20i to 20i + 9 and z -10 to 10 at all heights, so x 5 lies in the first
		// region and x 25 in the second.
		for (int i = 0; i < regions.length; i++)
			WorldGuard.getInstance().getPlatform().getRegionContainer().get(world)
					.addRegion(new ProtectedRegion(regions[i], new Vector(20 * i, 0, -10), new Vector(20 * i + 9, 255, 10)));
		// Before WorldGuard is loaded, regions are ignored, so x 5 still bursts.
		assertEquals(5, burst(5));
		server.load(Map.of("name", "WorldGuard", "main", WorldGuardPlugin.class.getName()));
		server.load(Map.of("name", "WorldEdit", "main", JavaPlugin.class.getName()));
		// The plug-in is enabled again, so it finds both plug-ins now loaded.
		restart();
	}

	@Test
	public void noGibletsInListedWorldGuardRegions() throws Exception {
		assertTrue(logged("WorldGuard and WorldEdit were not found!"));
		loadWorldGuard("nogiblets_spawn");
		// nogiblets_spawn covers x 5 and is disabled under the default settings, so kills and
		// explosions there throw nothing, while x 50 lies outside it.
		assertEquals(0, burst(5));
		assertTrue(explode(5, 3, STONE).isEmpty());
		assertEquals(5, burst(50));
	}

	@Test
	public void regionIdsMatchByPrefixOrExactly() throws Exception {
		loadWorldGuard("arena", "Arena2");
		assertEquals(5, burst(5));
		restart("Protections.WorldGuardPrefixMode", false, "Protections.DisableInWorldGuardRegions", List.of("#arena2", "ARENA"));
		// Exact mode: ARENA matches arena regardless of case, but #arena2 does not match Arena2,
		// so x 5 is blocked and x 25 bursts.
		assertEquals(0, burst(5));
		assertEquals(5, burst(25));
		restart("Protections.WorldGuardPrefixMode", true);
		assertEquals(0, burst(25));
	}

	@Test
	public void noGibletsInTownyTowns() throws Exception {
		server.load(Map.of("name", "Towny", "main", JavaPlugin.class.getName()));
		// The claim covers chunk (0, 0), x and z 0 to 15, so x 5 lies in the town and x 40, in
		// chunk 2, is wilderness.
		TownyAPI.getInstance().claim(new Location(world, 5, 64, 5));
		restart("Protections.DisableInTowny", true);
		assertTrue(logged("Will NOT operate inside towny regions."));
		assertEquals(0, burst(5));
		assertTrue(explode(5, 3, STONE).isEmpty());
		assertEquals(5, burst(40));
		// Turning the option off lets kills inside the town burst again.
		restart("Protections.DisableInTowny", false);
		assertEquals(5, burst(5));
	}
}
