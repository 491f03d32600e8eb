package View.Utillitis;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileFilter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * Liest aus allen JAR-Dateien das Manifest aus
 * 
 *
 */
public class JarManifestReader extends JPanel implements ActionListener
{

	/**
	 * verschachtelter Knoten
	 * 
	 */
	public class CategoryTreeNode extends DefaultMutableTreeNode
	{

		/** Name des Ordners */
		private String folderName;

		/** Anzahl Elemente im Ordner */
		private int elementsCount;

		/**
		 * Standardconstructor
		 * 
		 * @param category
		 *            Name des Ordners
		 */
		public CategoryTreeNode(Object category)
		{
			super(category);
			// The category must be non-null. Its text is taken once here and used for both
			// equality and the label.
			folderName = category.toString();

		}

		/**
		 * erhöht Zähler
		 * 
		 * @param child
		 *            Knoten
		 */
		@Override
		public void add(MutableTreeNode child)
		{
			super.add(child);
			// Only add() changes the count, so the label shows how many JARs were added, e.g. "lib
			// / 3".
			elementsCount++;
		}

		/**
		 * 
		 * @return Totalstring
		 */
		@Override
		public String toString()
		{
			return folderName + " / " + elementsCount;
		}

		/**
		 * vergleicht zwei Objekte
		 * 
		 * @param obj
		 *            object beliebig
		 * @return true wenn das was gleich ist
		 */
		@Override
		public boolean equals(Object obj)
		{

			// Nodes are equal when folder name and outer panel match. treeNodes.contains and
			// indexOf rely on this to find the node for a directory name.
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			CategoryTreeNode other = (CategoryTreeNode) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (folderName == null)
			{
				if (other.folderName != null)
					return false;
			}
			else if (!folderName.equals(other.folderName))
				return false;
			return true;
		}

		/**
		 * 
		 * @return äußeres Objekt
		 */
		private JarManifestReader getOuterType()
		{
			return JarManifestReader.this;
		}

	}

	/**
	 * definiert alle zusatzinformationen zu einem Einrag
	 * 
	 * 
	 */
	public class JarInfo
	{

		/** Name des Jarfiles */
		private File jarName;

		/** enthält alle informationen aus dem Manifest */
		private Vector<String> info;

		/**
		 * Standardconstructor
		 * 
		 * @param name
		 *            name des Jarfiles
		 */
		public JarInfo(File name)
		{
			jarName = name;
			info = new Vector<String>();

		}

		/**
		 * 
		 * @return Name des Jarfiles
		 */
		public File getJarName()
		{
			return jarName;
		}

		/**
		 * 
		 * @return Verktor mit Zusatzinformation
		 */
		public Vector<String> getInfo()
		{
			return info;
		}

		/**
		 * fügt eine Zeile Informatioan dem interne Vektor hinzu
		 *
		 * @param textline
		 *            Zusatzinformation
		 * @return true wenn das ok ist
		 */
		public boolean add(String textline)
		{
			return info.add(textline);
		}

		/**
		 * 
		 * @return string Darstellung der Datei
		 */
		@Override
		public String toString()
		{
			return jarName.getName();
		}

	}

	/** Baum mit Ergebnissen */
	private JTree tree;

	/** alle Elementknoten worin Informationen aus Jars sind */
	private Vector<CategoryTreeNode> treeNodes;

	/** Button zum Schließen */
	private JButton btClose;

	/** Manager */
	private JDialog owner;

	/**
	 * Standardconstructor
	 */
	public JarManifestReader()
	{
		super();
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			ProgramProperties.getInstance().loggException(
					"JarManifestReader JarManifestReader Methode", e);
		}
	}

	/**
	 * Standardconstructor
	 * 
	 * @param isDoubleBuffered
	 *            doppelte Bufferung aktivieren
	 */
	public JarManifestReader(boolean isDoubleBuffered)
	{
		super(isDoubleBuffered);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			ProgramProperties.getInstance().loggException(
					"JarManifestReader JarManifestReader Methode", e);
		}
	}

	/**
	 * Standardconstructor
	 * 
	 * @param owner
	 *            Manager
	 */
	public JarManifestReader(JDialog owner)
	{
		super();
		this.owner = owner;
		try
		{
			jbInit();
		}
		catch (Exception e)
		{

			ProgramProperties.getInstance().loggException(
					"JarManifestReader JarManifestReader Methode", e);
		}
	}

	/**
	 * Standardconstructor
	 * 
	 * @param isDoubleBuffered
	 *            doppelten Buffer aktivieren
	 * @param owner
	 *            Manager
	 */
	public JarManifestReader(boolean isDoubleBuffered, JDialog owner)
	{
		super(isDoubleBuffered);
		this.owner = owner;
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			ProgramProperties.getInstance().loggException(
					"JarManifestReader JarManifestReader Methode", e);
		}
	}

	/**
	 * baut den sichtbaren Teil auf
	 * 
	 */
	private void jbInit() throws Exception
	{
		String help;

		treeNodes = new Vector<CategoryTreeNode>();

		this.setLayout(new BorderLayout());

		tree = new JTree(new DefaultMutableTreeNode("Bibliotheken"));

		tree
				.getSelectionModel()
				.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);

		JScrollPane scrollpane = new JScrollPane(tree);

		JPanel help2 = new JPanel(new FlowLayout(FlowLayout.CENTER));

		help = LocationTransform.getInstance().getLangValue(
				"PrintPreviewDialogCloseButton", "Schließen");
		btClose = new JButton(help);
		btClose.addActionListener(this);

		help2.add(btClose);

		this.add(scrollpane, BorderLayout.CENTER);
		this.add(help2, BorderLayout.SOUTH);

		// Must run after tree and treeNodes are created, since it fills both.
		getJarInfos();

		// Expanded after filling so the directory nodes are visible at once.
		tree.expandRow(0);

	}

	/**
	 * holt sich alle Informationen aus den JAR-Dateien
	 * 
	 */
	private void getJarInfos()
	{
		StringTokenizer st;
		String help;

		help = System.getProperty("java.class.path");

		if (help != null)
		{
			// Class path entries are split at ';' only.
			st = new StringTokenizer(help, ";");

			int tokenCount = st.countTokens();
			while (st.hasMoreTokens())
			{
				help = st.nextToken();

				try
				{
					File help1 = new File(help);
					// Missing entries and directories are skipped; only existing files are opened
					// as JARs.
					if ((help1.exists()) && (help1.isFile()))
					{
						addJarNodeToTree(help1);
					}

				}
				catch (Exception e)
				{

					// A file that cannot be read is logged and skipped, and the remaining entries
					// are still processed.
					ProgramProperties.getInstance().loggException(
							"getJarInfos getJarInfos Methode", e);
				}
			}

			// Bei nur einem Klassenpfad-Eintrag werden die JARs im Arbeitsverzeichnis gesucht
			if (tokenCount < 2)
			{
				((DefaultMutableTreeNode) tree.getModel().getRoot())
						.removeAllChildren();
				// Cleared along with the root's children so contains and indexOf cannot return
				// nodes that are no longer in the tree.
				treeNodes.clear();
				help = System.getProperty("user.dir");
				if (help != null)
				{
					// The search covers all subdirectories of the working directory.
					Vector<File> ergFileList = getFileList(help);
					if (!ergFileList.isEmpty())
					{
						for (int i = 0; i < ergFileList.size(); i++)
						{
							try
							{
								addJarNodeToTree(ergFileList.get(i));
							}
							catch (Exception e)
							{

								ProgramProperties.getInstance()
										.loggException(
												"getJarInfos getJarInfos Methode",
												e);
							}

						}
					}

				}
			}
		}

	}

	/**
	 * Fügt einen neuen Knoten für eine JAR-Datei hinzu
	 * 
	 * @param file
	 *            JAR-Name
	 */
	private void addJarNodeToTree(File file) throws Exception
	{
		if (file == null)
			return;

		JarFile jar = new JarFile(file);
		// Files without a manifest get no node at all.
		if ((jar != null) && (jar.getManifest() != null))
		{
			Attributes attributes = jar.getManifest().getMainAttributes();
			Iterator it = attributes.keySet().iterator();

			JarInfo jarInfo = new JarInfo(file);

			String help;
			String help2;

			while (it.hasNext())
			{
				Object key = it.next();
				help = key.toString();
				help2 = attributes.get(key).toString();

				jarInfo.add(help + ": " + help2);
			}

			DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree
					.getModel().getRoot();

			// Grouped by the parent directory's name only, so JARs from two different folders
			// called "lib" share one node.
			CategoryTreeNode node = new CategoryTreeNode(file.getParentFile()
					.getName());

			if (!treeNodes.contains(node))
			{
				treeNodes.add(node);
				root.add(node);
			}
			else
			{
				// Reuses the node already in the tree, so its counter and children grow instead of
				// a duplicate folder being added.
				int index = treeNodes.indexOf(node);
				node = (CategoryTreeNode) treeNodes.get(index);
			}

			DefaultMutableTreeNode jarNode = new DefaultMutableTreeNode(jarInfo);
			Enumeration en = jarInfo.getInfo().elements();

			while (en.hasMoreElements())
			{
				jarNode.add(new DefaultMutableTreeNode(en.nextElement()));
			}

			node.add(jarNode);

		}

		jar.close();
	}

	/**
	 * Sucht in einem Verzeichnis nach JAR-Dateien
	 * 
	 * @param path
	 *            Pfad zum Verzeichnis
	 * @return alle Dateipfade
	 */
	private Vector<File> getFileList(String path)
	{
		Vector<File> ergFileList = new Vector<File>();

		File dir = new File(path);
		File[] file = dir.listFiles(new FileFilter()
		{
			public boolean accept(File f)
			{
				// Directories are accepted so the loop below can descend into them.
				if (f.isDirectory())
				{
					return true;
				}

				// The extension check ignores case, so "X.JAR" is found too.
				if ((f.getName() != null)
						&& (f.getName().toLowerCase().endsWith(".jar")))
				{
					return true;
				}
				else
				{
					return false;
				}

			}
		});

		if (file != null)
		{
			for (int i = 0; i < file.length; i++)
			{
				if (file[i].isDirectory())
				{

					try
					{

						// A failure in a subdirectory is ignored and its JARs are left out.
						ergFileList.addAll(getFileList(file[i].getPath()));
					}
					catch (Exception e)
					{

					}
				}
				else
					if (file[i].isFile())
					{
						ergFileList.add(file[i]);

					}
			}
		}
		return ergFileList;
	}

	/**
	 * verarbeitet alle Ereignisse
	 * 
	 * @param arg0
	 *            Associationsobjekt
	 */
	public void actionPerformed(ActionEvent arg0)
	{
		// Only a panel built with an owner dialog closes; otherwise the button has no effect.
		if ((arg0.getSource() == btClose) && (owner != null))
		{
			owner.dispose();
		}

	}

}
