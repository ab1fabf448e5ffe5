package cc.nornelia.android.activity.projectbuild;

import cc.nornelia.android.fragment.RequirementsFragment;
import cc.nornelia.fragment.ProjectStep;

import java.util.List;

/**
 * What building a project takes: its steps, products and tools.
 */
public class ProjectBuild {
    private List<ProjectStep> steps;
    private List<RequirementsFragment.ProductItem> products;
    private List<RequirementsFragment.ToolItem> tools;

    public ProjectBuild(List<ProjectStep> steps, List<RequirementsFragment.ProductItem> products,
                        List<RequirementsFragment.ToolItem> tools) {
        this.steps = steps;
        this.products = products;
        this.tools = tools;
    }

    public List<ProjectStep> getSteps() {
        return steps;
    }

    public List<RequirementsFragment.ProductItem> getProducts() {
        return products;
    }

    public List<RequirementsFragment.ToolItem> getTools() {
        return tools;
    }
}
