// Stand-in for the maker's analysis library, which can't be had here: groups items by a lower
// triangular affinity matrix (affinity[i][j], j < i); a positive affinity puts two items in one
// cluster (single linkage).
package pl.edu.sybeto.yadda.analysis.relations;

public class Clusterizer {

	/** The cluster number of each item; clusters are numbered from 0 in the order of their first item. */
	public int[] clusterize(double[][] affinity) {
		int n = affinity.length;
		int[] parent = new int[n];
		for (int i = 0; i < n; i++) {
			parent[i] = i;
		}
		for (int i = 1; i < n; i++) {
			for (int j = 0; j < i; j++) {
				int a = root(parent, i), b = root(parent, j);
				if (affinity[i][j] > 0 && a != b) {
					parent[Math.max(a, b)] = Math.min(a, b);
				}
			}
		}
		int[] result = new int[n];
		int[] number = new int[n];
		int next = 0;
		for (int i = 0; i < n; i++) {
			int r = root(parent, i);
			if (r == i) {
				number[i] = next++;
			}
			result[i] = number[r];
		}
		return result;
	}

	private static int root(int[] parent, int i) {
		while (parent[i] != i) {
			i = parent[i] = parent[parent[i]];
		}
		return i;
	}
}
